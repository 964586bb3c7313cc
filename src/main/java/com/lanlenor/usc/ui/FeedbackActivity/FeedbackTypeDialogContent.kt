/*
 * Renders the two choices of a feedback-type dialog, suggestions and issue report, as selectable
 * rows that read and write the hosting activity's typeSelection. The chosen type is stored as the
 * localized label string itself. Each row shows as selected when typeSelection.value equals its
 * string resource, and a click writes that same string back. The activity owns both the value and
 * its starting state.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.R

/**
 * Holds only the activity, which it needs both to resolve strings with getString and to reach
 * typeSelection.
 */
internal class FeedbackTypeDialogContent(
        private val activity: FeedbackActivity
    ) {

        @Composable
        fun Content() {
            // Stacks the rows with no spacing. A typeSelection that matches neither label, such as
            // one set under another locale, leaves both rows unselected.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Zero vertical padding makes the row only as tall as its text, so the touch
                // target is a single text line high.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = (activity.typeSelection.value == activity.getString(R.string.feedback_suggestions)),
                            // Selecting the row switches the feedback type to suggestions
                            onClick = remember(activity) {
                                { activity.typeSelection.value = activity.getString(R.string.feedback_suggestions) }
                            },
                            role = null
                        )
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start

                ) {

                    // An unconstrained child of ConstraintLayout is placed at the top-start
                    // corner, which matches the Row's Start arrangement.
                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.feedback_suggestions),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start
                        )
                    }
                }

                // Mirrors the first row using report_issue. The comparison and the assignment must
                // use the same resource string, or the row would never show as selected after a
                // click.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = (activity.typeSelection.value == activity.getString(R.string.report_issue)),
                            // Selecting the row switches the feedback type to issue report
                            onClick = remember(activity) {
                                { activity.typeSelection.value = activity.getString(R.string.report_issue) }
                            },
                            role = null
                        )
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start

                ) {

                    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.report_issue),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
    }
