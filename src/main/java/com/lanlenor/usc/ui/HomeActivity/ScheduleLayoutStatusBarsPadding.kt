/*
 * Modifier that adds top padding equal to the status bar inset. It is built inside composed so
 * that it can read the current window insets and remember the padding values for each element.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.scheduleLayoutStatusBarsPadding(): Modifier = composed {
    padding(rememberInsetsPaddingValues(
        insets = LocalWindowInsets.current.statusBars,
        applyTop = true
    ))
}
