/*
 * Extends a modifier with padding that follows the soft keyboard insets read from
 * LocalWindowInsets, so the padding changes as the keyboard shows or hides.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the IME insets on the start, end and bottom edges.
object HomeScreenActivityScheduleLayoutInlinedImePadding1 {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        // applyTop is left at its default of false, and the padding is placed after the incoming
        // chain.
        val modifier: Modifier = composedModifier.then(
            Modifier.padding(
                paddingValues =
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.ime,
                        applyStart = true,
                        applyEnd = true,
                        applyBottom = true
                    ),
            )
        )
        return modifier
    }
}
