package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lanlenor.usc.module.model.bean.explore.EducationList
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.HomeNewActivity.listViews.EduTitleListItem

/**
 * The top bar's back arrow does what Back does on this screen: home opens and this screen closes.
 */
internal fun backClick(context: Context, activity: Activity) {
    context.startActivity(Intent(context, HomeScreenActivity::class.java))
    activity.finish()
}

/**
 * One expandable card per entry; the one at firstIndex starts open.
 */
internal fun EDUContentItems(list: List<EducationList.EduDataList>, firstIndex: Int): LazyListScope.() -> Unit = {
    itemsIndexed(list) { index, edu ->
        EduTitleListItem(edu, index, firstIndex)
    }
}
