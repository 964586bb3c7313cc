/*
 * Stores one composable lambda that lays out the sign-up button's content: centred white
 * upper-case text with an image pinned to the top-right corner. A Box stacks both children, so the
 * text and the image share one area and may overlap.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.foundation.Image
import com.lanlenor.usc.R
import java.util.Locale

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt5 {
    /**
     * The RowScope receiver lets this lambda go wherever row content is expected. The body does
     * not use the receiver.
     */
    val signUpButtonContent: @Composable RowScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(10.dp)) {
            Text(
                color = Color.White,
                fontSize = 15.sp,
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.sign_up).toUpperCase(Locale.ROOT),
                textAlign = TextAlign.Center
            )
            // The image is declared after the Text, so it is drawn on top of the text wherever the
            // two overlap at the top-right.
            Image(
                contentDescription = "",
                modifier = Modifier.align(Alignment.TopEnd),
                painter = painterResource(R.drawable.btn_next)
            )
        }
    }
}
