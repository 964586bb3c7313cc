/*
 * Fills the diplomas dropdown with a disabled 18dp header, then one 40dp item per entry of the
 * activity's diplomArray, each preceded by a divider and labelled with the entry's toString text.
 * Tapping an entry hands the activity, that index and the shared expanded flag to
 * SelectDiplomaAction. The header's remembered ExpandDiplomasMenu never fires because the item is
 * disabled.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.module.classes.LOG

@Composable
internal fun ColumnScope.DiplomasMenuContent(
    expandedDiplomas: MutableState<Boolean>,
    activity: HomeScreenActivity,
) {
    // Disabled header row shown above the selectable entries
    DropdownMenuItem(
        modifier = Modifier.height(18.dp),
        onClick = remember(expandedDiplomas) { ExpandDiplomasMenu(expandedDiplomas) },
        enabled = false,
    ) {
        Text(text = "Diploma")
    }

    // Runs during composition, so the LOG.d call fires again for every entry on each
    // recomposition; an empty diplomArray leaves only the header.
    for (i in activity.diplomArray.indices) {
        LOG.d("DIPLOMA --> ${activity.diplomArray[i]}")
        Divider()
        // A new SelectDiplomaAction is built for each entry on every recomposition, unlike the
        // header's remembered action.
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(activity, i, expandedDiplomas),
        ) {
            Text(
                text = activity.diplomArray[i].toString(),
                modifier = Modifier,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
            )
        }
    }
}
