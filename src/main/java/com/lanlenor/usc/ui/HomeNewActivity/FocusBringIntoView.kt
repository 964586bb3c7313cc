/*
 * Focus callback that, when the observed element gains focus, asks the requester to scroll it into
 * view; focus loss does nothing.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FocusBringIntoView(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            // The request runs in a launched coroutine because bringIntoView suspends.
            scope.launch {
                requester.bringIntoView()
            }
        }
    }
}
