/*
 * Renders labelled minimum and maximum amount inputs inside a full-width ConstraintLayout. The two
 * MutableState<String> values are owned by the caller: each field reads its current value and
 * writes every edit straight back, so the caller sees changes without a separate callback. Nothing
 * here parses or validates the text. The number keyboard type only picks the soft keyboard, so the
 * caller must handle empty or non-numeric strings. Placement comes from the constraint objects
 * passed to constrainAs, some of which receive another element's reference.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.jobTextColor

@Composable
fun JobPostPayFields(
    minimumDollar: MutableState<String>,
    maximumDollar: MutableState<String>,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Destructuring uses the componentN functions of the returned references holder. A
        // reference takes part in the layout only once an element is attached to it through
        // constrainAs.
        val (space0, space1, minimum, minimumDollarField, to, maximum, maximumDollarField, space2, space3) = createRefs()

        var payRange by remember { mutableStateOf("Range") }

        Text(
            text = stringResource(id = R.string.minimum),
            modifier = Modifier.constrainAs(minimum, MinimumLabelConstraints),
            color = jobTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = FontFamily.Default,
        )

        // The minimum input, 150 by 43 dp. Its 15 dp start padding shifts the text inward, while
        // the maximum field puts the same 15 dp on its end instead.
        BasicTextField(
            value = minimumDollar.value,
            onValueChange = { minimumDollar.value = it },
            modifier = Modifier
                .width(150.dp)
                .height(43.dp)
                .padding(
                    start = 15.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                )
                .constrainAs(minimumDollarField, MinimumFieldConstraints(minimum)),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            cursorBrush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // BasicTextField expects innerTextField to be called exactly once. The Box
                    // centres the text vertically in the 43 dp height and keeps it at the start
                    // edge, with no placeholder, so an empty value shows nothing.
                    innerTextField()
                }
            }
        )

        // The "to" label's constraints are given the minimum field's reference, so its placement
        // depends on that field.
        Text(
            text = stringResource(id = R.string.to),
            modifier = Modifier.constrainAs(to, ToLabelConstraints(minimumDollarField)),
            color = jobTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = FontFamily.Default,
        )

        Text(
            text = stringResource(id = R.string.maximum),
            modifier = Modifier.constrainAs(maximum, MaximumLabelConstraints),
            color = jobTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600,
            fontFamily = FontFamily.Default,
        )

        // Mirrors the minimum field but is bound to maximumDollar. No comparison between the two
        // values is made here, so a maximum below the minimum is accepted as typed.
        BasicTextField(
            value = maximumDollar.value,
            onValueChange = { maximumDollar.value = it },
            modifier = Modifier
                .width(150.dp)
                .height(43.dp)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 15.dp,
                    bottom = 0.dp,
                )
                .constrainAs(maximumDollarField, MaximumFieldConstraints(maximum)),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            cursorBrush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    innerTextField()
                }
            }
        )
    }
}
