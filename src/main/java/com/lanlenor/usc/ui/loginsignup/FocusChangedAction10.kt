/*
 * Focus-change callback that, when its field gains focus, scrolls that field into view through a
 * BringIntoViewRequester after a brief delay.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
internal class FocusChangedAction10(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(
        focusState: FocusState
    ) = run {
        if (focusState.isFocused)
            // A coroutine is needed because delay and bringIntoView suspend while this callback
            // does not; when focus is lost, nothing is launched.
            coroutineScope.launch {
                // Short pause before scrolling the focused field into view
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
    }
}
