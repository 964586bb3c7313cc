/*
 * Builds the presenter dropdown's items: a disabled 18dp header, then for every presenterArray
 * entry a divider and a 40dp item whose text comes from PresenterItemText. Tapping an entry runs
 * SelectPresenterAction with that index, which closes the menu through expandedPresenter and
 * applies the presenter filter. The header's remembered ExpandPresenterMenu is never invoked
 * because the item is disabled, and an empty presenterArray leaves only the header.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.PresenterMenuContent(
    expandedPresenter: MutableState<Boolean>,
    activity: HomeScreenActivity,
) {
    // Disabled header row shown above the selectable entries
    DropdownMenuItem(
        modifier = Modifier.height(18.dp),
        onClick = remember(expandedPresenter) { ExpandPresenterMenu(expandedPresenter) },
        enabled = false,
    ) {
        Text(text = "Presenter")
    }

    for (i in activity.presenterArray.indices) {
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectPresenterAction(activity, i, expandedPresenter),
        ) {
            PresenterItemText(activity, i)
        }
    }
}
