/*
 * Suspends the calling coroutine for 100 ms, then asks the given requester to bring its content
 * into view.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun bringIntoViewAfterDelay(
    bringIntoViewRequester: BringIntoViewRequester
) {
    delay(100)
    bringIntoViewRequester.bringIntoView()
}
