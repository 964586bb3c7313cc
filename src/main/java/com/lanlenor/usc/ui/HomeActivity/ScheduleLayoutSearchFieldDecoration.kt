/*
 * Decoration box for the search text field that shows a faint placeholder under the field's own
 * text while the activity's search text is empty. The placeholder is drawn first, so the editable
 * text is layered over it, and both align to the top start.
 */
package com.lanlenor.usc.ui.HomeActivity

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

@Composable
internal fun ScheduleLayoutSearchFieldDecoration(
    activity: HomeScreenActivity,
    innerTextField: @Composable () -> Unit
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // Placeholder shown while the search field is empty
        if (activity.searchText.value.isEmpty()) {
            Text(
                modifier = Modifier.alpha(0.3f),
                text = stringResource(R.string.search_dot),
                color = colorPrimaryDark,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )
        }
        // The text field's own content must be called here for typed text to appear at all, and
        // calling it after the placeholder keeps it on top.
        innerTextField()
    }
}
