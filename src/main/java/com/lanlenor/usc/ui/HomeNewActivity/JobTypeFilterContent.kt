/*
 * Draws the job-type filter list: a fixed "all job types" row followed by one row per entry in the
 * activity's jobTypeList. Which row shows as selected is decided by comparing the activity's
 * single jobTypeSelection string with each row's text. Clicks go to JobTypeSelectAll or
 * JobTypeSelectItem, which receive the same activity. The content therefore reads and writes its
 * state only through that activity.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.FontRegular14

/**
 * Implements the composable function type so an instance can be passed wherever composable content
 * is expected; it keeps no state of its own and reads the activity again on every invoke.
 */
class JobTypeFilterContent(private val activity: JobBoardFilterActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The "all" row is selected when the stored selection equals the localized
            // all_job_types text, so this choice is matched by display string rather than by a
            // separate flag.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = activity.jobTypeSelection.value.equals(stringResource(id = R.string.all_job_types)),
                        onClick = JobTypeSelectAll(activity)
                    )
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    BasicText(modifier = Modifier
                        .wrapContentWidth(), text = stringResource(id = R.string.all_job_types),
                        style = FontRegular14
                    )
                }

            }
            // Rows compare the selection with item.name and display it. An empty list leaves only
            // the "all" row.
            for (item in activity.jobTypeList) {
                // If an item's name happened to equal the all-job-types text, this row and the
                // "all" row would both show as selected.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = activity.jobTypeSelection.value.equals(item.name),
                            onClick = JobTypeSelectItem(activity, item)
                        )
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                        BasicText(
                            modifier = Modifier
                                .wrapContentWidth(),
                            text = "${item.name}\n",
                            style = FontRegular14
                        )
                    }

                }
            }
        }
    }
}
