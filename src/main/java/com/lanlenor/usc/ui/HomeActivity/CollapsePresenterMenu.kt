/*
 * Closes the presenter dropdown by writing false into the shared expanded flag on each invocation.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class CollapsePresenterMenu(
    private val expandedPresenter: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        expandedPresenter.value = false
    }
}
