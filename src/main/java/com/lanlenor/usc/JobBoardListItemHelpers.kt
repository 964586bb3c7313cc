package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList

// Layout of a job card: title and "more detail" on the first line, the description below, then
// the poster's name card, the type and state, and the contact button at the end.

internal fun ConstrainScope.titleConstraints() {
    top.linkTo(parent.top, 15.dp)
    start.linkTo(parent.start, 15.dp)
}

internal fun ConstrainScope.detailConstraints() {
    top.linkTo(parent.top, 15.dp)
    end.linkTo(parent.end, 15.dp)
}

internal fun ConstrainScope.descriptionConstraints(title: ConstrainedLayoutReference) {
    top.linkTo(title.bottom, 5.dp)
    start.linkTo(parent.start, 7.dp)
}

internal fun ConstrainScope.nameCardConstraints(desc: ConstrainedLayoutReference) {
    top.linkTo(desc.bottom, 10.dp)
    start.linkTo(parent.start, 15.dp)
    bottom.linkTo(parent.bottom, 15.dp)
}

internal fun ConstrainScope.nameTextConstraints(nameCard: ConstrainedLayoutReference) {
    start.linkTo(nameCard.end, 8.dp)
    top.linkTo(nameCard.top)
    bottom.linkTo(nameCard.bottom)
}

internal fun ConstrainScope.buttonConstraints(nameText: ConstrainedLayoutReference) {
    end.linkTo(parent.end, 15.dp)
    top.linkTo(nameText.top)
    bottom.linkTo(nameText.bottom)
}

/**
 * The poster's name, white on the dark card.
 */
@Composable
internal fun jobCardContent(getJobData: JobDataList) {
    Text(
        text = getJobData.name,
        modifier = Modifier.padding(start = 10.dp, top = 3.dp, end = 10.dp, bottom = 3.dp),
        color = Color.White,
        fontSize = 10.sp
    )
}

/**
 * The contact button mails the poster about the job.
 */
internal fun jobItemClick(context: Context, getJobData: JobDataList) {
    context.sendMail(getJobData.email, getJobData.title)
}

@Composable
internal fun jobButtonText() {
    JobBoardListItemContent()
}
