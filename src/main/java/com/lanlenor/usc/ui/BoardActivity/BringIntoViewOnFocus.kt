/*
 * Focus callback: when the observed element gains focus, it launches a coroutine in the supplied
 * scope that asks the requester to scroll that element into view.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class BringIntoViewOnFocus(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (it.isFocused) {
            coroutineScope.launch {
                // Waits 100 ms first; losing focus starts nothing.
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }
}
