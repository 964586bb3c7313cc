/*
 * Does the same job as the other board decoration box, but reads nmessageState and shows the
 * type_your_message_here string, so each screen's field keeps its own state and hint text.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.Black as black
// Text field decoration: shows a hint while the message is empty.
@Composable
fun ComposableSingletonsBoardNewActivityKt1(innerTextField: @Composable () -> Unit) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Any character at all, whitespace included, makes this false and removes the hint.
        if (nmessageState.value.isEmpty()) {
            Text(
                text = stringResource(id = R.string.type_your_message_here),
                modifier = Modifier.alpha(0.3f),
                color = black,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
        // Without this call the field would show no text; drawing it after the hint keeps the
        // input on top.
        innerTextField.invoke()
    }
}
