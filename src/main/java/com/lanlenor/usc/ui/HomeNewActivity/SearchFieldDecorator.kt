/*
 * Decorates a basic text field with a box that stacks a faint placeholder under the field's own
 * content. The placeholder is drawn first so the input sits on top, and since it reads the shared
 * search text it disappears once anything is typed.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

internal class SearchFieldDecorator(
    private val searchText: MutableState<String>,
) {
    // Shows a placeholder over the text field while the search text is empty.
    @Composable
    operator fun invoke(innerTextField: @Composable() () -> Unit) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            if (searchText.value.isEmpty()) {
                Text(
                    text = stringResource(R.string.search_dot),
                    modifier = Modifier.alpha(0.3f),
                    color = colorPrimaryDark,
                    textAlign = TextAlign.Center,
                    fontSize = 20.sp
                )
            }
            // The decoration must call innerTextField once, or the field shows no editable text or
            // cursor.
            innerTextField()
        }
    }
}
