package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.usc.module.classes.LOG

/**
 * Scroll listener that requests the next page of all users as the list nears its end.
 */
class LoadMoreScrollListener internal constructor(
    private val layoutManager: LinearLayoutManager,
    private val context: Context,
    private val interfaceApi: InterfaceApi
): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        layoutManager.childCount
        val visiblePast = layoutManager.findFirstCompletelyVisibleItemPosition()

        val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Start loading the next page ten items before the end of the list
        val nextVisible = allUserAdapter.itemCount - 10

        LOG.d("VISIBLE_PAST$visiblePast")

        LOG.d("VISIBLE_TOTAL$nextVisible")

        // With 50 items, loading starts once position 40 or later is the last fully
        // visible item.
        if (lastVisibleItemPosition >= nextVisible) {
            onLoadMore(context, interfaceApi)
        }
    }
}
