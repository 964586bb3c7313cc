/*
 * Callback that sets the shared refreshing flag to true; nothing here sets it back to false.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.MutableState

@Suppress("KotlinConstantConditions")
internal class HomeScheduleRefreshAction(private val isRefreshing: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {

        // Update refresh state
        isRefreshing.value = true

    }
}
