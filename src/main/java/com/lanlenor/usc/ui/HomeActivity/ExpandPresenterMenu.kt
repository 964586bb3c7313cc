/*
 * Opens the presenter dropdown by setting its shared expanded flag to true when invoked.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

internal class ExpandPresenterMenu(
    private val expandedPresenter: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        expandedPresenter.value = true
    }
}
