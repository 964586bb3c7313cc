/*
 * Wraps a MutableState<Boolean> as a no-argument callback that passes it, with true, to
 * HomeScreenActivity.setExpandedType.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ExpandTypeMenu(private val expandedType: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedType(expandedType, true)
    }
}
