package com.lanlenor.usc.explore

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.Density
import com.lanlenor.usc.module.model.ExploreList
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewItemClick
import kotlinx.coroutines.MainScope
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Intent an explore tile starts, taken from the home screen's own click handler.
 */
fun tileIntent(titleRes: Int): Intent {
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    val sheet = ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(1f))
    HomeNewItemClick(ExploreList(host.getString(titleRes), 0), host, MainScope(), host, sheet).invoke()
    return shadowOf(host).nextStartedActivity
}

/**
 * Taps the node with this text and returns the Intent the screen started.
 */
fun ComposeTestRule.openedBy(activity: Activity, text: String): Intent {
    onNodeWithText(text).performClick()
    return shadowOf(activity).nextStartedActivity
}

/**
 * The classic TextViews the screen shows (lists drawn by RecyclerViews, HTML texts), in order.
 * Hidden ones are left out.
 */
fun textViews(activity: Activity): List<TextView> {
    fun walk(v: View): List<TextView> =
        if (!v.isShown) emptyList() else if (v is TextView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList()
    return walk(activity.window.decorView)
}
