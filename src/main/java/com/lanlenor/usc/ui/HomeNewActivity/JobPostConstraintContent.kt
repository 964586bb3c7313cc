package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy

import com.lanlenor.usc.ui.theme.jobTextColor as JobTextColor
/**
 * Lays out the single add-job button, which submits the six form states through
 * JobPostSubmitAction and takes its label from JobPostButtonLabel.
 */
@Composable
internal fun JobPostConstraintContent(
    activity: HomeJobPostActivity,
    jobTileField: MutableState<String>,
    description: MutableState<String>,
    jobLocation: MutableState<String>,
    minimumDollar: MutableState<String>,
    maximumDollar: MutableState<String>,
    email: MutableState<String>
) {
    // Measurer and scope are remembered so the same constraint state survives recomposition
    // instead of being rebuilt each pass.
    val measurer = remember { Measurer() }
    val scope = remember { ConstraintLayoutScope() }
    // Passed to the measure policy; calling onHelpersChanged below flips it to force a new
    // measurement.
    val helpersChanged = remember { mutableStateOf(false) }
    val (measurePolicy, onHelpersChanged) = rememberConstraintLayoutMeasurePolicy(
        257, scope,
        helpersChanged, measurer
    )

    // The helpers hash is read before reset, so the final check compares this composition against
    // the previous one.
    MultiMeasureLayout(
        measurePolicy = measurePolicy,
        modifier = Modifier
            .fillMaxWidth()
            .semantics(properties = ConstraintLayoutSemantics(measurer)),
        content = {
            val helperCount = scope.helpersHashCode
            scope.reset()
            val (addJobButtonCard) = scope.createRefs()
            val darkShape = RoundedCornerShape(10.dp)
            val buttonConstraints = with(scope) {
                // 45dp tall and filling the width minus 60dp of padding on each side, so 120dp
                // narrower than the parent.
                Modifier
                    .height(45.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 60.dp, vertical = 0.dp)
                    .constrainAs(addJobButtonCard, AddJobButtonConstraints)
            }
            Button(
                onClick = JobPostSubmitAction(
                    activity, jobTileField, description, jobLocation,
                    minimumDollar, maximumDollar, email
                ), modifier = buttonConstraints, shape = darkShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = JobTextColor,
                ),
                content = JobPostButtonLabel(activity)
            )

            // Helpers changed during composition: request a new measurement
            if (scope.helpersHashCode != helperCount) {
                onHelpersChanged()
            }
        }
    )
}
