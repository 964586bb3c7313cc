/*
 * Extends a modifier with padding taken from the navigation bar insets in LocalWindowInsets, with
 * the padded edges fixed per instance by three constructor flags.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the navigation bar insets on the chosen edges.
class HomeScreenActivityScheduleLayoutInlinedNavigationBarsPaddingDefault1(
    private val start: Boolean,
    private val end: Boolean,
    private val bottom: Boolean
) {
    @Composable
    operator fun invoke(composedModifier: Modifier): Modifier {
        // Top is never padded, whatever the flags. For example, flags (false, false, true) add
        // only the bottom navigation bar height. The insets are read again from the composition
        // each time invoke runs.
        val modifier: Modifier = composedModifier.then(
            Modifier.padding(
                paddingValues =
                    rememberInsetsPaddingValues(
                        insets = LocalWindowInsets.current.navigationBars,
                        applyStart = start,
                        applyTop = false,
                        applyEnd = end,
                        applyBottom = bottom
                    )
            )
        )
        return modifier
    }
}
