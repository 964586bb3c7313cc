/*
 * Waits 100 ms, then asks the requester to scroll its attached composable into view; call from a
 * coroutine.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun bringPayFieldIntoView(requester: BringIntoViewRequester) {
    delay(100)
    requester.bringIntoView()
}
