/*
 * Wraps a MutableState<Boolean> as a no-argument callback that passes it, with false, to
 * HomeScreenActivity.setExpandedDiplomas.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class CollapseDiplomasMenu(private val expandedDiplomas: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        HomeScreenActivity.setExpandedDiplomas(expandedDiplomas, false)
    }
}
