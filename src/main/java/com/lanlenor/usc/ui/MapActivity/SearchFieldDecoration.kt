/*
 * Draws the search field's placeholder: a faint resource string shown only while the search text
 * is empty, with the actual text field drawn over it in the same box.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.Black as black
@Composable
fun SearchFieldDecoration(
    innerTextField: @Composable (() -> Unit),
    searchState: MutableState<String>
) {
    Box(contentAlignment = Alignment.TopStart) {
        // Reading searchState.value here makes the placeholder recompose away as soon as the first
        // character is typed.
        if (searchState.value.isEmpty()) {
            Text(
                stringResource(R.string.explore_anaheim),
                modifier = Modifier
                    .alpha(0.3f)
                    .padding(5.dp),
                color = black,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
        // Called last so the text field is drawn above the placeholder.
        innerTextField()
    }
}
