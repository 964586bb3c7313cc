/*
 * Acts as a focus-change callback that, when the field gains focus, launches a coroutine on the
 * given scope to scroll the requester's target into view.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class FocusBringIntoViewHandler(private val scope: CoroutineScope, private val requester: BringIntoViewRequester): (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            scope.launch {
                // Waits 100 ms before requesting; losing focus launches nothing.
                delay(100)
                requester.bringIntoView()
            }
        }
    }
}
