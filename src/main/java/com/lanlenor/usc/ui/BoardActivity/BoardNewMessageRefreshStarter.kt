/*
 * Sets isRefreshingState to true, which starts the load-more effect of any
 * BoardNewMessageListContent that shares this state.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.runtime.MutableState

private class BoardNewMessageRefreshStarter(
    private val isRefreshingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isRefreshingState.value = true
    }
}
