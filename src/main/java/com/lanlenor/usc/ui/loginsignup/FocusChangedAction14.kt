/*
 * Scrolls its field into view shortly after the field becomes focused, using the supplied scope
 * and BringIntoViewRequester.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ExperimentalFoundationApi
internal class FocusChangedAction14(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(
        focusState: FocusState
    ) = run {
        if (focusState.isFocused)
            // The work runs in the caller's scope, so it stops if that scope is cancelled; unfocus
            // events launch nothing.
            coroutineScope.launch {
                // Short pause before scrolling the focused field into view
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
    }
}
