/*
 * Swipe-to-refresh handler for the all-users list: it clears the refresh indicator at once, then
 * calls getAllUsersApi only when the network is available and allUserList is empty.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlenor.retrofitlibs.Utils.Utility

class RefreshAllUsersListener internal constructor(
    private val swipeRefresh: SwipeRefreshLayout,
    private val context: Context,
    private val interfaceApi: InterfaceApi
): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        swipeRefresh.isRefreshing = false
        if (Utility.isNetworkAvailable(context) && allUserList.size == 0) {
            getAllUsersApi(context, interfaceApi)
        }
    }
}
