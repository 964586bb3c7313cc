/*
 * Focus-change callback: when the field gains focus, it launches a coroutine that scrolls the
 * field into view; losing focus does nothing.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignupFocusBringIntoView(
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester
) : (FocusState) -> Unit {

    override fun invoke(p1: FocusState) {
        if (p1.isFocused) {
            coroutineScope.launch {
                // The request waits 100 milliseconds and runs in the supplied scope.
                delay(100)
                bringIntoViewRequester.bringIntoView()
            }
        }
    }
}
