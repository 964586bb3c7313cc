/*
 * Sets the shared isRefreshing flag to true, which ChatMessageListContent answers by loading more
 * messages.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.runtime.MutableState

internal class SetRefreshingTrue(private val isRefreshing: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        isRefreshing.value = true
    }
}
