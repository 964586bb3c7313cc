/*
 * When the email field gains focus, this launches a coroutine in the given scope that calls
 * scrollEmailIntoView, so the field scrolls into view. Losing focus does nothing.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class EmailFocusHandler(private val scope: CoroutineScope, private val bringIntoViewRequester: BringIntoViewRequester): Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) scope.launch { scrollEmailIntoView(bringIntoViewRequester) }
    }
}
