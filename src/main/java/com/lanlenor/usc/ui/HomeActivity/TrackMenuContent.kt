/*
 * Builds the track dropdown from the activity's certificateArray: a disabled "Track" header, then
 * a divider and a 40dp item per certificate, labelled by CertificateItemText. Selecting an item
 * runs SelectCertificateAction with its index, which closes this menu through the shared
 * expandedTrack flag and applies the certificate filter. The header's remembered ExpandTrackMenu
 * is never invoked because the item is disabled.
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

import com.lanlenor.usc.module.classes.LOG

@Composable
internal fun ColumnScope.TrackMenuContent(
    expandedTrack: MutableState<Boolean>,
    activity: HomeScreenActivity,
) {
    // Disabled header row shown above the selectable entries
    DropdownMenuItem(
        modifier = Modifier.height(18.dp),
        onClick = remember(expandedTrack) { ExpandTrackMenu(expandedTrack) },
        enabled = false,
    ) {
        Text(text = "Track")
    }

    // The LOG.d call runs for each certificate on every recomposition; an empty certificateArray
    // leaves only the header.
    for (i in activity.certificateArray.indices) {
        LOG.d("DIPLOMA --> ${activity.certificateArray[i]}")
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectCertificateAction(activity, i, expandedTrack),
        ) {
            CertificateItemText(activity, i)
        }
    }
}
