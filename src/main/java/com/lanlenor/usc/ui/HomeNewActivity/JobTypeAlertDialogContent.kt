/*
 * Builds a radio-button list with one row per entry in the activity's jobTypeList. Selection state
 * is not held here: each row reads activity.jobTypeSelection to decide whether it is selected, and
 * a click writes the name there and the type id to activity.selectedJobId.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Lists the activity's job types as selectable rows; clicking a row
 * stores that job type, its name and its id, as the current selection.
 */
class JobTypeAlertDialogContent(
    private val activity: HomeJobPostActivity
) {
    /**
     * The operator form lets callers write content() like a composable call; each recomposition
     * reads the current selection from the activity.
     */
    @Composable
    operator fun invoke() {
        Column {
            // An empty jobTypeList renders an empty Column with no rows.
            activity.jobTypeList.forEach { jobTypeLabel ->
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = activity.jobTypeSelection.value == jobTypeLabel.name,
                        onClick = {
                            activity.jobTypeSelection.value = jobTypeLabel.name
                            activity.selectedJobId = jobTypeLabel.type_id
                        }
                    )
                    .padding(horizontal = 16.dp)
                ){
                    ConstraintLayout(modifier = Modifier
                        .fillMaxWidth()
                    ) {
                        // The radio button is anchored before the title and centred vertically on
                        // it, and the title starts 16dp after the button.
                        val (buttonRef, titleRef) = createRefs()
                        RadioButton(
                            selected = activity.jobTypeSelection.value == jobTypeLabel.name,
                            modifier = Modifier.constrainAs(buttonRef) {
                                linkTo(start = parent.start, end = titleRef.start)
                                top.linkTo(titleRef.top)
                                bottom.linkTo(titleRef.bottom)
                            },
                            onClick = null
                        )
                        Text(
                            text = jobTypeLabel.name.toString(),
                            modifier = Modifier.constrainAs(titleRef) {
                                linkTo(start = buttonRef.end, end = parent.end, startMargin = 16.dp)
                            },
                            color = Color.Black,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }

}
