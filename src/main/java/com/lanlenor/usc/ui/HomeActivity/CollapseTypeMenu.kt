/*
 * Wraps a MutableState<Boolean> as a no-argument callback that passes it, with false, to
 * HomeScreenActivity.setExpandedType.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class CollapseTypeMenu(private val expandedType: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedType(expandedType, false)
    }
}
