/*
 * Renders the contact_us string as small white text centered inside a ConstraintLayout that wraps
 * its width to its content.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
internal fun JobBoardListItemContent() {
    ConstraintLayout(modifier = Modifier.wrapContentWidth()) {
        // Only one reference is destructured from createRefs because the layout holds a single
        // child to constrain.
        val (text) = createRefs()
        // centerTo(parent) pins the text to the layout's middle on both axes, and the fixed 9.sp
        // size overrides the theme's typography.
        Text(
            text = stringResource(id = R.string.contact_us),
            modifier = Modifier.constrainAs(text) { centerTo(parent) },
            color = Color.White,
            fontSize = 9.sp,
            fontWeight = FontWeight.W400,
            fontFamily = FontFamily.Default
        )
    }
}
