/*
 * Works as a (FocusState) -> Unit callback that, on focus gain only, launches a coroutine to
 * scroll the requester's target into view after a 100 ms pause.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class BringIntoViewOnFocusSecond(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester
) : Function1<FocusState, Unit> {

    override operator fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // Each focus gain launches its own coroutine, so repeated gains queue several
            // requests; cancelling the scope drops any that are still pending.
            coroutineScope.launch {
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }
}
