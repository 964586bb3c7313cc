/*
 * Builds the content lambda for a lazy list: it emits one HomeNewFullListItem row per ExploreList
 * entry, passing each row what HomeNewItemClick returns for that entry and the shared context,
 * coroutine scope, activity and bottom sheet state.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.lanlenor.usc.HomeNewFullListItem
import com.lanlenor.usc.module.model.ExploreList
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
fun HomeNewContentLazyListLambda(
    explore: List<ExploreList>,
    context: Context,
    coroutineScope: CoroutineScope,
    activity: Activity?,
    modalSheetScaffoldState: ModalBottomSheetState,
): LazyListScope.() -> Unit {
    return {
        // Rows are indexed from 0 until explore.size, so an empty list emits no rows.
        items(
            count = explore.size,
        ) { i ->
            val item = explore[i]
            HomeNewFullListItem(
                item,
                HomeNewItemClick(
                    item = item, context = context,
                    coroutineScope = coroutineScope,
                    mActivity = activity,
                    modalSheetScaffoldState = modalSheetScaffoldState,
                )
            )
        }
    }
}
