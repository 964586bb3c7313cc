/*
 * Fields and buttons share one look: jobTextColor for text and buttons, and 20dp side insets for
 * titles and fields. BackButton gets its activity from LocalContext, so it only works while a
 * HomeJobPostActivity hosts it. The state dialog content reads the activity's getStateList and
 * jobLocationStateSelection. A tap on a row hands the chosen country and state indices to
 * SelectStateAction.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.jobTextColor
import com.lanlenor.usc.ui.theme.textLight

// The parts of the job post form: back arrow, titles, labels, fields, the Post button and the
// state and pay dialogs' contents.

/**
 * Closes the form.
 */
@Composable
internal fun BackButton() {
    // The cast throws a ClassCastException if this composable is hosted by any other context.
    val activity = LocalContext.current as HomeJobPostActivity
    // The 5dp padding lies outside the touch area, and the 10dp padding enlarges it, so the 20dp
    // icon gets a 40dp square target.
    Box(
        modifier = Modifier
            .padding(5.dp)
            .clickable(onClick = JobPostFinishAction(activity))
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        // Tinted with colorPrimaryDark; the empty content description gives it no spoken label.
        Image(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(colorPrimaryDark)
        )
    }
}

@Composable
internal fun AppJobPostTitle(modifier: Modifier, text: String) {
    // The caller's modifier comes first, then the 20dp side insets are added to it.
    Text(
        text = text,
        modifier = modifier.padding(start = 20.dp, end = 20.dp),
        color = jobTextColor,
        fontSize = 20.sp,
        fontWeight = FontWeight.W600
    )
}

@Composable
internal fun JobFormLabel(modifier: Modifier, text: String) {
    // Unlike the title, this adds no padding, so the caller's modifier places it.
    Text(text = text, modifier = modifier, color = jobTextColor, fontSize = 14.sp, fontWeight = FontWeight.W600)
}

/**
 * A white rounded field that shows the hint while it is empty.
 */
@Composable
internal fun AppJobPostEditText(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    hint: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean = true,
) {
    // The order of modifiers matters: the first padding is outside the white rounded background,
    // and the second is inside it around the text.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 5.dp, end = 20.dp)
            .background(Color.White, RoundedCornerShape(7.dp))
            .padding(horizontal = 10.dp, vertical = 12.dp),
        enabled = isEnable,
        textStyle = TextStyle(color = jobTextColor, fontSize = 14.sp),
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // Drawn under the input in the same Box, so the hint disappears as soon as the
                // first character is typed.
                if (value.isEmpty()) Text(text = hint, color = textLight, fontSize = 14.sp)
                innerTextField()
            }
        }
    )
}

/**
 * A field that shows a choice made in a dialog.
 */
@Composable
internal fun SimpleJobEditText(
    value: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    modifier: Modifier = Modifier,
    isEnable: Boolean,
    hint: String,
) {
    // Arguments go by position into AppJobPostEditText's order, so singleLine keeps its default of
    // true; here keyboardOptions, isEnable and hint have no defaults.
    AppJobPostEditText(value, onValueChange, modifier, isEnable, hint, keyboardOptions)
}

@Composable
internal fun AppS1Button(modifier: Modifier, text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = jobTextColor)
    ) {
        // The 40dp side padding sets how wide the button is around its text.
        Text(text = text, modifier = Modifier.padding(horizontal = 40.dp), color = Color.White, fontSize = 18.sp)
    }
}

/**
 * The states of every country, as selectable rows.
 */
@Composable
internal fun JobStateAlertDialogContent(activity: HomeJobPostActivity) {
    // Scrollable, because the flattened list of states can be taller than the dialog.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // The nested loops flatten every country's states into one list in country order, for
        // example 3 and 2 states give 5 rows.
        for (countryIndex in activity.getStateList.indices) {
            for (stateIndex in activity.getStateList[countryIndex].states.indices) {
                // Selection is matched by name, so same-named states in two countries would both
                // show as selected.
                val name = activity.getStateList[countryIndex].states[stateIndex].name
                Text(
                    text = name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .selectable(
                            selected = activity.jobLocationStateSelection.value == name,
                            onClick = SelectStateAction(activity, countryIndex, stateIndex)
                        )
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = Color.Black,
                    fontSize = 16.sp
                )
            }
        }
    }
}

@Composable
internal fun ShowPayAlertDialogContent(activity: HomeJobPostActivity) {
    // PayAlertDialogContent returns composable content, which is invoked right away.
    PayAlertDialogContent(activity)()
}
