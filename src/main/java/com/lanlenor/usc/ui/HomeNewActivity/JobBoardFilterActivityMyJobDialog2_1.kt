/*
 * Draws a job-type picker as a composable function object: a centered title, then two selectable
 * rows separated by dividers. Each row reads the activity's isMyJob flag when invoke runs and
 * passes its click to its own handler built on the same activity, so the activity is the only
 * shared state.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.textLight

/**
 * Implementing the composable function type lets an instance serve as a content lambda while
 * holding the activity reference.
 */
internal class JobBoardFilterActivityMyJobDialog2_1(
    private val activity: JobBoardFilterActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val modifier1 = Modifier.fillMaxWidth()
            val text = stringResource(R.string.job_types)
            // TextAlign.Center only has an effect because fillMaxWidth gives the text spare width
            // to center within.
            Text(
                text = text,
                modifier = modifier1,
                color = textLight,
                textAlign = TextAlign.Center
            )
            androidx.compose.material.Divider()
            // "My jobs" and "All jobs" read the same isMyJob flag with opposite sense, so exactly
            // one row is ever shown as selected. A tap sets the flag and its label, and closes the
            // dialog.
            val modifier2 = Modifier.fillMaxWidth()
                .selectable(
                    selected = activity.isMyJob,
                    onClick = MyJobSelectMine(activity)
                )
            val text2 = stringResource(R.string.my_jobs)
            Text(
                text = text2,
                modifier = modifier2.padding(10.dp)
            )
            androidx.compose.material.Divider()
            // Same layout as the My jobs row; only the inverted selected value and the handler
            // differ.
            val modifier3 = Modifier.fillMaxWidth()
                .selectable(
                    selected = !activity.isMyJob,
                    onClick = MyJobSelectAll(activity)
                )
            val text3 = stringResource(R.string.all_jobs)
            Text(
                text = text3,
                modifier = modifier3.padding(10.dp)
            )
        }
    }
}
