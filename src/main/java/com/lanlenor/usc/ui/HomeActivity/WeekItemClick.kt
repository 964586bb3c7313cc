/*
 * Week-list item click listener that only passes the clicked position to LOG.d with a
 * CLICK_POSITION prefix.
 */
package com.lanlenor.usc.ui.HomeActivity

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.HomeActivity.Adapter.WeekListAdapter

class WeekItemClick : WeekListAdapter.WeekItemClickListener{
    override fun onItemClick(position: Int) {
        LOG.d("CLICK_POSITION $position")
    }
}
