package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.bottomSheetContentInner
import com.lanlenor.usc.module.model.ExploreList
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageDisplayActivity
import com.lanlenor.usc.ui.HomeActivity.OpenMapClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The maps sheet's entries. The sheet closes, then the convention center opens its floor plan
 * image, the exhibit floor the exhibit hall map page, and the city map the home screen's map tab.
 */
@Composable
fun ConstraintLayoutScope.InnerConstraintContent(
    coroutineScope: CoroutineScope,
    context: Context,
    modalSheetScaffoldState: ModalBottomSheetState,
    mActivity: Activity
) {
    bottomSheetContentInner(context) { entry ->
        coroutineScope.launch { modalSheetScaffoldState.hide() }
        when (entry) {
            R.string.convention_center -> context.startActivity(Intent(context, ZoomImageDisplayActivity::class.java))
            R.string.exhibit_floor -> HomeNewItemClick(
                ExploreList(context.getString(R.string.exhibit_hall_map), R.drawable.new_home_bg),
                context, coroutineScope, mActivity, modalSheetScaffoldState
            )()
            R.string.city_map -> OpenMapClick(context)()
        }
    }
}
