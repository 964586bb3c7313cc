/*
 * Wraps a MutableState<Boolean> as a no-argument callback that passes it, with true, to
 * HomeScreenActivity.setExpandedDiplomas.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ExpandDiplomasMenu(private val expandedDiplomas: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedDiplomas(expandedDiplomas, true)
    }
}
