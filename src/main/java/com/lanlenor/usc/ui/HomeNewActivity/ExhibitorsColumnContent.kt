/*
 * Shows exhibitors in a two-column lazy grid and asks the activity to reload them when a refresh
 * is requested. The grid reads the shared snapshot list, so changes to explore recompose the
 * items, and isRefreshing is the shared signal another component sets to start a reload.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.ExhibitorsListItem
import com.lanlenor.usc.module.model.bean.explore.ExhibitorList

internal class ExhibitorsColumnContent(
    private val scope: ColumnScope,
    private val explore: SnapshotStateList<ExhibitorList.DataList>,
    private val activity: HomeNewExhibitorsActivity,
    private val isRefreshing: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        val gridCells = GridCells.Fixed(2)
        // align exists only on ColumnScope, so the modifier is built inside with(scope) and
        // fillMaxWidth is chained after it.
        val alignedModifier = with(scope) {
            Modifier
                .padding(horizontal = 5.dp, vertical = 10.dp)
                .align(Alignment.CenterHorizontally)
        }.fillMaxWidth()
        LazyVerticalGrid(
            columns = gridCells,
            modifier = alignedModifier,
        ) {
            items(explore) { item ->
                ExhibitorsListItem(item)
            }
        }

        // Reloads the exhibitors when a refresh was requested and the network is up.
        LaunchedEffect(key1 = isRefreshing.value) {
            // Clearing the flag below changes the key and restarts this effect, so this check
            // makes that false pass do nothing.
            if (isRefreshing.value) {
                isRefreshing.value = false
                // The flag is already cleared here, so without a network nothing loads and a new
                // true value is needed to retry.
                if (Utility.isNetworkAvailable(activity)) {
                    activity.getExhibitorsApi()
                }
            }
        }
    }
}
