/*
 * Builds the body of a pay-period picker as four full-width text rows: per week, per month, per
 * year and by jobs. Each row is selectable. A row shows as selected when the activity's
 * `jobShowPaySelection` value equals that row's localized label. A tap hands control to a handler
 * object built around the same activity. Rows are separated by spacing and dividers.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.textBlack as TextBlack
/**
 * Holds the activity so the rows can read its selection state and pass it to each handler, and
 * `invoke` lets an instance be called like a composable, as in
 * `PayAlertDialogContent(activity)()`.
 */
class PayAlertDialogContent(private val activity: HomeJobPostActivity ) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Selection is a plain string comparison against the resource text, so the stored
                // value must be that exact localized string; any other value leaves every row
                // unselected. With `role = null`, no semantic role is attached to the row.
                Text(stringResource(R.string.per_week), modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        role = null,
                        onClick = PerWeekPaySelection(activity),
                        selected = (activity.jobShowPaySelection.value == stringResource(R.string.per_week))
                    )
                    .padding(10.dp), color = TextBlack, fontSize = 16.sp)
                // Each gap between rows is 4dp of space, a divider, then 4dp more.
                Spacer(Modifier.height(4.dp))
                Divider()
                Spacer(Modifier.height(4.dp))

                Text(stringResource(R.string.per_month), modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        role = null,
                        onClick = PerMonthPaySelection(activity),
                        selected = (activity.jobShowPaySelection.value == stringResource(R.string.per_month))
                    )
                    .padding(10.dp), color = TextBlack, fontSize = 16.sp)
                Spacer(Modifier.height(4.dp))
                Divider()
                Spacer(Modifier.height(4.dp))

                Text(stringResource(R.string.per_year), modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        role = null,
                        onClick = PerYearPaySelection(activity),
                        selected = (activity.jobShowPaySelection.value == stringResource(R.string.per_year))
                    )
                    .padding(10.dp), color = TextBlack, fontSize = 16.sp)
                Spacer(Modifier.height(4.dp))
                Divider()
                Spacer(Modifier.height(4.dp))

                Text(stringResource(R.string.by_jobs), modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        role = null,
                        onClick = ByJobsPaySelection(activity),
                        selected = (activity.jobShowPaySelection.value == stringResource(R.string.by_jobs))
                    )
                    .padding(10.dp), color = TextBlack, fontSize = 16.sp)

                // After the last row the divider comes with no spacer above it, closing the list.
                Divider()
                Spacer(Modifier.height(4.dp))
            }
        }
    }


}
