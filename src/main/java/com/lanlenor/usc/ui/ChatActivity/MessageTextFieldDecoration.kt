/*
 * Draws a text field's decoration, a faint placeholder hint stacked in a Box beneath the editable
 * field the caller passes in.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.Black as black
@Composable
fun MessageTextFieldDecoration(messageState: MutableState<String>, innerTextField: @Composable () -> Unit) {
    Box(modifier = Modifier) {
        // Reading the shared state here makes the hint appear or vanish as the text empties or
        // fills; whitespace-only text counts as non-empty and hides it.
        if (messageState.value.isEmpty()) {
            Text(
                text = stringResource(R.string.type_your_message_here),
                modifier = Modifier.alpha(0.3f),
                color = black,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
            )
        }
        innerTextField()
    }
}
