/*
 * Renders a location input as a header label pinned near the parent's top-left with an undecorated
 * BasicTextField constrained below it. The field reads its text from the caller's MutableState and
 * writes each edit back through onValueChange. Because of that, the shared value stays current and
 * any composable reading it recomposes.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.jobTextColor

@Composable
internal fun JobLocationField(jobLocation: MutableState<String>) {
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // The two references let the field's top be linked to the header's bottom, stacking label
        // and input vertically.
        val (header, field) = createRefs()
        //Location TextField
        Text(text = stringResource(R.string.location_star),
            color = jobTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = FontFamily.Default,
            modifier = Modifier.constrainAs(header) {
                top.linkTo(parent.top, 4.dp)
                start.linkTo(parent.start, 15.dp)
            })
        // Gradient between two identical colors, i.e. a solid black cursor
        val brush: Brush = Brush.horizontalGradient(listOf(Color.Black, Color.Black))

        // The decorationBox draws only innerTextField, so no border, background or placeholder
        // surrounds the text. Height is fixed at 43 dp, and 15 dp of padding is applied on each
        // side before the constraints.
        BasicTextField(
            value = jobLocation.value,
            onValueChange = { jobLocation.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                .constrainAs(field) {
                    top.linkTo(header.bottom, margin = 4.dp)
                    start.linkTo(parent.start, margin = 20.dp)
                    end.linkTo(parent.end, margin = 20.dp)
                    // The bottom link with a 15 dp margin leaves space under the field within this
                    // ConstraintLayout.
                    bottom.linkTo(parent.bottom, margin = 15.dp)
                },
            cursorBrush = brush,
            decorationBox = { innerTextField -> innerTextField() },
        )
    }
}
