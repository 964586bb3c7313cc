/*
 * Focus callback like the immediate variant, but the launched coroutine waits 100 ms before
 * requesting the scroll; losing focus triggers nothing.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class FocusBringIntoViewWithDelay(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester
) : Function1<FocusState, Unit> {
    override fun invoke(it: FocusState) {
        // Nothing cancels this coroutine if focus is lost during the wait, so the scroll request
        // still runs afterwards.
        if (it.isFocused) scope.launch {
            // wait briefly before bringing the focused field into view
            delay(100)
            requester.bringIntoView()
        }
    }
}
