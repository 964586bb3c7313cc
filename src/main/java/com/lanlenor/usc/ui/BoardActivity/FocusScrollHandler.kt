/*
 * Focus-change callback: when the target gains focus, it waits briefly, brings the requester's
 * element into view, and then animates the list to the last entry of the shared boardMessageList.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FocusScrollHandler(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val popularListState: LazyListState
) :
    (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            // The work runs in the supplied scope, so it is cancelled along with that scope;
            // losing focus launches nothing.
            coroutineScope.launch {
                delay(100)
                bringIntoViewRequester.bringIntoView()
                // The guard avoids scrolling to index -1 when the shared list is empty; for
                // example, with 5 messages the list scrolls to index 4.
                if (boardMessageList.size > 0) {
                    popularListState.animateScrollToItem(boardMessageList.size - 1)
                }
            }
        }
    }
}
