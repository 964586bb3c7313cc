/*
 * Decoration box for the search text field that shows a faded hint whenever the activity's search
 * text is empty. The hint is composed before innerTextField in a TopStart box, so typed text draws
 * over it from the same origin.
 */
package com.lanlenor.usc.ui.HomeNewActivity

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
import com.lanlenor.usc.ui.theme.colorPrimaryDark

internal class SearchFieldDecoration(
    private val activity: HomeNewJobBoardActivity,
) {

    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {

        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Reads the searchText state, so the hint appears or disappears on the next
            // recomposition after the text changes.
            if (activity.searchText.value.isEmpty()) {
                Text(
                    text = stringResource(id = R.string.search_dot),
                    modifier = Modifier.alpha(0.3F),
                    color = colorPrimaryDark,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
            }
            innerTextField()
        }
    }
}
