/*
 * Draws the inner layout of the search text field. An instance is passed where a Compose text
 * field expects a decoration box, and the field calls invoke with its inner editable content.
 * While the search state is empty, a faded hint string appears behind that content.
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
import com.lanlenor.usc.ui.theme.Black

 class SearchDecorationBox(
    private val searchState: MutableState<String>
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(Modifier, Alignment.TopStart) {

            // Placeholder shown while the search field is empty
            if (searchState.value.isEmpty()) {
                Text(
                    stringResource(R.string.explore_anaheim),
                    modifier = Modifier
                        .alpha(.3f)
                        .padding(5.dp),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                    color = Black
                )
            }
            // The inner field is composed after the placeholder, so it is drawn above it inside
            // the Box.
            innerTextField()
        }
    }
}
