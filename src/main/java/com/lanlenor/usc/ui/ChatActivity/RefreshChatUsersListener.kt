/*
 * Swipe-to-refresh handler for the recent chat list: it clears the refresh indicator at once, then
 * reloads through prefsGetRecentList with no network check.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshChatUsersListener internal constructor(
    private val swipeRefresh: SwipeRefreshLayout,
    private val context: Context,
    private val interfaceApi: InterfaceApi
): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        swipeRefresh.isRefreshing = false
        prefsGetRecentList(context, interfaceApi)
    }
}
