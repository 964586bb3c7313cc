/*
 * Suspends for 100 ms, then asks the requester to bring its element into view.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.relocation.BringIntoViewRequester

import kotlinx.coroutines.delay

suspend fun scrollEmailIntoView(bringIntoViewRequester: BringIntoViewRequester) {
    delay(100)
    bringIntoViewRequester.bringIntoView()
}
