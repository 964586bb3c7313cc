/*
 * Lays out the job board filter form inside a ConstraintLayoutScope supplied by the caller: a job
 * type picker, a state picker, a city picker and a My Jobs picker. Each picker is a bold 16sp
 * label above a 40dp bordered box. Every element is linked by its top edge to the bottom of the
 * one before it, so they stack in one column. The picker contents, the selection values and the
 * click handlers all come from the JobBoardFilterActivity; this class only places them and routes
 * taps. Each call to invoke resets the scope before building, and calls onHelpersChanged when the
 * scope's helper hash differs afterward.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.textBlack as TextBlack
/**
 * Holds the scope, the callback and the activity, so that invoke can run as a composable with no
 * arguments. The same scope is reset and filled again on each call.
 */
class JobFilterConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: JobBoardFilterActivity,
) {
    @Composable
    operator fun invoke() {
        // The hash is read before reset, so it reflects the previous pass. Comparing it once the
        // content is built shows whether the helpers changed.
        val h = scope.helpersHashCode
        // Clearing the scope first lets createRefs start over on each call of invoke.
        scope.reset()
        with(scope) {
            // All eight references are taken so that the later ones keep their ids
            val (job_type, constraintLayout, iv_add, row5, row6, row6a, myJobs, row7) = createRefs()
            Text(
                text = stringResource(R.string.job_type),
                Modifier.constrainAs(job_type) {
                    top.linkTo(parent.top)
                },
                color = TextBlack,
                fontFamily = FontFamily.Default,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            // Remembered so the same interaction source survives recomposition. It serves the
            // outer box's click below, which does nothing.
            val source = remember { MutableInteractionSource() }
            // The Row inside fills the width, but its content is only 35dp tall. Taps in the
            // lowest 5dp of this 40dp box therefore reach the outer click, which does nothing and
            // shows no indication.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .constrainAs(constraintLayout) {
                    top.linkTo(job_type.bottom)
                }
                .border(
                    1.dp,
                    Brush.horizontalGradient(
                        listOf(
                            Color.Black,
                            Color.Black,
                        )
                    ), RoundedCornerShape(7.dp)
                )
                .clickable(
                    source,
                    indication = null,
                    onClick = {}
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // Taps on the row go to activity.onJobTypeRowClicked, and the activity's
                // JobTypeSelection draws what is shown.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { activity.onJobTypeRowClicked() },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(35.dp)
                    ) {
                        activity.JobTypeSelection()
                    }
                }
            }
            Text(
                text = stringResource(R.string.label_job_post_state),
                Modifier.constrainAs(row5) {
                    // Each label after the first keeps a 15dp gap below the box above it.
                    top.linkTo(constraintLayout.bottom, margin = 15.dp)
                },
                color = TextBlack,
                fontFamily = FontFamily.Default,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            // A tap opens the state dialog; a state picked there gives the city dialog its cities.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .constrainAs(row6) {
                    // The state box has no margin, so it sits flush under its label.
                    top.linkTo(row5.bottom)
                }
                .border(1.dp, Color.Black, RoundedCornerShape(7.dp))
                .clickable { JobStateToggle1(activity.showJobStateDialog) }
            ) {
                // The current state selection is read on each call of invoke and passed along with
                // R.string.all_states.
                activity.JobLocationSelection(activity.jobLocationStateSelection.value, R.string.all_states)
            }
            Text(
                text = stringResource(R.string.label_job_post_city),
                Modifier.constrainAs(row6a) {
                    top.linkTo(row6.bottom, margin = 15.dp)
                },
                color = TextBlack,
                fontFamily = FontFamily.Default,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            // The city box mirrors the state box, but its tap goes through JobStateToggle2 with
            // the city dialog flag and it shows the city selection.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .constrainAs(iv_add) {
                    top.linkTo(row6a.bottom)
                }
                .border(1.dp, Color.Black, RoundedCornerShape(7.dp))
                .clickable { JobStateToggle2(activity.showJobCityDialog) }
            ) {
                activity.JobLocationSelection(activity.jobLocationCitySelection.value, R.string.all_cities)
            }
            Text(
                text = stringResource(R.string.my_jobs),
                Modifier.constrainAs(myJobs) {
                    // The label sits 15dp below the city box.
                    top.linkTo(iv_add.bottom, margin = 15.dp)
                },
                color = TextBlack,
                fontFamily = FontFamily.Default,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
            )
            val myJobsSource = remember { MutableInteractionSource() }
            // Unlike the job type box, both this box and its inner row call onMyJobsClicked. A tap
            // anywhere in the 40dp height, including the 5dp below the 35dp row, runs the same
            // action.
            Box(modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(0.dp, 0.dp, 0.dp, 0.dp)
                .constrainAs(row7) {
                    // Of the four boxes, only this one keeps a 15dp margin under its label; the
                    // other three attach flush.
                    top.linkTo(myJobs.bottom, margin = 15.dp)
                }
                .border(
                    1.dp,
                    Brush.horizontalGradient(
                        listOf(
                            Color.Black,
                            Color.Black,
                        )
                    ), RoundedCornerShape(7.dp)
                )
                .clickable(
                    myJobsSource,
                    indication = null,
                    onClick = { activity.onMyJobsClicked() }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                // This second remembered source is separate from myJobsSource, so the row's click
                // and the box's click each track their own interactions.
                val source = remember { MutableInteractionSource() }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable(
                            indication = null,
                            interactionSource = source,
                            onClick = { activity.onMyJobsClicked() }
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(35.dp)
                    ) {
                        // The activity draws the My Jobs selection inside this 35dp inner layout.
                        activity.MyJobsSelection()
                    }
                }
            }
        }
        // The callback runs only when the helper hash changed, so a recomposition that builds the
        // same helpers does not notify the caller.
        if (h != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
