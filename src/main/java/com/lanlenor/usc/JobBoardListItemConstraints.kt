/*
 * Builds one job-board list item inside a ConstraintLayout scope. It shows a title, a small "more
 * detail" label, a two-line description, a rounded card holding the job card content, a location
 * line and a clickable button card. Each child is positioned by its own constraint helper, several
 * of which are anchored on a reference placed earlier. The helpers hash is read before the scope
 * is reset and checked again at the end, so onHelpersChanged runs only when this pass changed the
 * helpers.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.lanlenor.usc.ui.theme.colorOldBlue
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.jobTextColor

@Composable
fun ConstraintLayoutScope.JobBoardListItemConstraints(
    onHelpersChanged: () -> Unit,
    getJobData: JobDataList,
    context: Context
) {
    // Snapshot taken before reset so the final comparison can tell whether building this item
    // altered the scope's helpers.
    val helpersHashCode = helpersHashCode
    // Clears earlier references and helpers so that each recomposition describes the layout from
    // scratch.
    reset()
    // The fifth and sixth references are created but not attached to any child
    val (title, detailText, desc, nameText, button, buttonText, nameCard, buttonCard) = createRefs()
    val localContext = LocalContext.current
    Text(
        text = getJobData.title,
        modifier = Modifier.constrainAs(title) { titleConstraints() },
        color = jobTextColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = FontFamily.Default,
        textAlign = TextAlign.Start
    )
    Text(
        text = stringResource(id = R.string.more_detail),
        modifier = Modifier.constrainAs(detailText) { detailConstraints() },
        color = Color.Black,
        fontSize = 8.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default
    )
    // The 8dp side padding comes before constrainAs, so it insets the text inside its constrained
    // bounds. Long descriptions stop at two lines and end in an ellipsis.
    Text(
        text = getJobData.description,
        modifier = Modifier
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
            .constrainAs(desc) { descriptionConstraints(title) },
        color = jobTextColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
    Card(
        shape = RoundedCornerShape(15.dp),
        backgroundColor = colorPrimaryDark,
        modifier = Modifier
                .wrapContentWidth()
                .constrainAs(nameCard) { nameCardConstraints(desc) },
        content = {
            jobCardContent(getJobData = getJobData)
        }
    )
    // A null type gives an empty name, which the branches below treat the same as a missing value.
    val name = getJobData.type?.name ?: ""
    val state = if (getJobData.state.isNotEmpty()) getJobData.state else ""
    // For example, name "Full-time" with state "CA" gives "Full-time in CA", and name "Full-time"
    // with an empty state gives "Full-time". When both are empty, placeArea stays empty and the
    // text shows nothing.
    var placeArea: String = ""
    if (name.isNotEmpty() && state.isEmpty()) placeArea = name
    else if (state.isNotEmpty() && name.isEmpty()) placeArea = state
    else if (name.isNotEmpty() && state.isNotEmpty()) {
        placeArea = "$name in $state"
    }
    Text(
        text = placeArea,
        modifier = Modifier.constrainAs(nameText) { nameTextConstraints(nameCard) },
        color = jobTextColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.W400,
        fontFamily = FontFamily.Default
    )
    // Tapping the card passes the context parameter and the job data to jobItemClick.
    Card(
        shape = RoundedCornerShape(10.dp),
        backgroundColor = colorOldBlue,
        modifier = Modifier
                .constrainAs(buttonCard) { buttonConstraints(nameText) }
                .clickable(onClick = {
                    jobItemClick(context, getJobData)
                }),
        content = {
            jobButtonText()
        }
    )
    // Compares the helpers hash with the snapshot, so the caller is notified only when this pass
    // changed the helpers.
    if (this.helpersHashCode != helpersHashCode) {
        onHelpersChanged()
    }
}
