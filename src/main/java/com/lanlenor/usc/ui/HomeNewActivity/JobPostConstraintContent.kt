/*
 * Builds the job-post form on a ConstraintLayout. A composable places one submit button whose
 * click hands the form states to a submit action. A class of the same name fills a caller-owned
 * layout scope with a vertical chain of items: the job title label, its text field, the job type
 * label and a bordered box. Tapping the box raises the activity's job type dialog flag, and the
 * box's nested layout shows the current job type beside a down arrow.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.jobTextColor

/**
 * Lays out the single add-job button, which submits the six form states through
 * SubmitJobAction and takes its label from SubmitButtonLabel.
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
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        val (addJobButtonCard) = createRefs()
        val darkShape = RoundedCornerShape(10.dp)
        // Padding follows fillMaxWidth, so it shrinks the button within the full width: on a
        // 360dp-wide layout the button is 360 - 2 × 60 = 240dp wide and 45dp tall.
        val buttonConstraints = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .padding(horizontal = 60.dp, vertical = 0.dp)
            .constrainAs(addJobButtonCard, AddJobButtonConstraints)
        // The fifth argument is a new empty state built inline, not a parameter; the other six
        // states pass through in the order received.
        Button(
            onClick = SubmitJobAction(
                activity, jobTileField, description, jobLocation, mutableStateOf(""),
                minimumDollar, maximumDollar, email
            ), modifier = buttonConstraints, shape = darkShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = jobTextColor,
            ),
            content = { SubmitButtonLabel(activity) }
        )
    }
}

/**
 * The add-job button sits at the top, centred between the parent's edges.
 */
internal object AddJobButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}

/**
 * Emits the title and type rows into a ConstraintLayoutScope it does not own; the caller supplies
 * that scope and the callback to run when the scope's helpers change.
 */
class JobPostConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val jobTileField: MutableState<String>,
    private val activity: HomeJobPostActivity
) {
    @Composable
    operator fun invoke() {
        // Read before reset() so that the check at the end compares this pass's helpers with those
        // of the previous pass.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            // The four references form a chain: field below title, type label below field,
            // selector box below label.
            val (refTitle, refField, refLabel, refSelector) = createRefs()

            Text(
                text = stringResource(R.string.job_title_star),
                modifier = Modifier.constrainAs(refTitle) { titleConstraints() },
                color = jobTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = FontFamily.Default
            )

            // Typing writes straight into jobTileField, and the decorationBox draws only the bare
            // input, with no placeholder or outline; two identical black stops give a solid black
            // cursor.
            BasicTextField(
                value = jobTileField.value,
                onValueChange = { jobTileField.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp)
                    .padding(start = 15.dp, end = 15.dp)
                    .constrainAs(refField) { fieldConstraints(refTitle) },
                cursorBrush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
                decorationBox = { innerTextField -> innerTextField() }
            )

            Text(
                text = stringResource(R.string.job_type_star),
                modifier = Modifier.constrainAs(refLabel) { typeConstraints(refField) },
                color = jobTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.W600,
                fontFamily = FontFamily.Default
            )

            // Border and clickable come after padding, so the outline and tap area both sit 15dp
            // in from each side; indication null shows no ripple, and the remembered interaction
            // source stays the same across recompositions.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(start = 15.dp, end = 15.dp)
                    .constrainAs(refSelector) { buttonConstraints(refLabel) }
                    .border(
                        width = 1.dp,
                        brush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
                        shape = RoundedCornerShape(7.dp)
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = jobPostClick(activity)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The inner layout is 35dp tall inside the 40dp box, and top-start alignment
                    // leaves the spare 5dp below it.
                    ConstraintLayout(modifier = Modifier.fillMaxWidth().height(35.dp)) {
                        innerConstraintContent(activity)
                    }
                }
            }
        }

        // Notify the enclosing layout when constraint helpers changed during this pass
        if (scope.helpersHashCode != helpersHashCode) onHelpersChanged()
    }
}

// The job title and job type block: label, field, label, then the box that opens the type dialog.

internal fun ConstrainScope.titleConstraints() = PayLabelConstraints(this)

/**
 * Each helper wraps the reference above in its constraint object and applies it to this scope at
 * once. The field goes 4dp below the title with 20dp side margins, and the type label 4dp below
 * the field, 15dp from start. The box goes 4dp below the label, 15dp in on each side.
 */
internal fun ConstrainScope.fieldConstraints(title: ConstrainedLayoutReference) = JobTitleConstraints(title)(this)

internal fun ConstrainScope.typeConstraints(field: ConstrainedLayoutReference) = JobTitleTextFieldConstraints(field)(this)

internal fun ConstrainScope.buttonConstraints(label: ConstrainedLayoutReference) = JobTypeTextConstraints(label)(this)

/**
 * Returns a new action on each call; invoking it sets the activity's showJobTypeDialog to true.
 */
internal fun jobPostClick(activity: HomeJobPostActivity): () -> Unit = ShowJobTypeDialogAction(activity)

/**
 * The chosen job type, with the drop-down arrow at the end.
 */
@Composable
internal fun ConstraintLayoutScope.innerConstraintContent(activity: HomeJobPostActivity) {
    val (typeText, arrow) = createRefs()
    // Reads activity.jobTypeSelection.value each time this composes, so the label shows whichever
    // selection is current then.
    Text(
        text = activity.jobTypeSelection.value,
        modifier = Modifier
            .padding(start = 10.dp)
            .constrainAs(typeText, JobTypeTopRowConstraints),
        color = jobTextColor,
        fontSize = 14.sp
    )
    Image(
        painter = painterResource(R.drawable.icn_arrow_down),
        contentDescription = "",
        modifier = Modifier.constrainAs(arrow) {
            // Linking top and bottom to the parent centres the arrow vertically in the 35dp row;
            // its end sits 10dp in from the parent's end.
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end, 10.dp)
        }
    )
}
