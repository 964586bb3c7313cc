package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

/**
 * Draws the filter icon and the selected filter name side by side, centred in a row.
 */
internal class FilterRow(private val activity: HomeScreenActivity) {
    @Composable
    operator fun invoke() {
        // Row with centered content: filter icon followed by the selected filter name
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The same 5dp pads the icon on all sides and the text on its end side. The empty
            // content description leaves the label to the text beside the icon.
            Image(painterResource(R.drawable.filter), "", Modifier.padding(5.dp), Alignment.Center)
            // Reading selectedFilter here makes this row recompose whenever a filter is chosen.
            // Width is capped at 150dp on a single line, so a long filter name ends in an ellipsis.
            Text(
                activity.selectedFilter.value,
                Modifier.padding(end = 5.dp).widthIn(0.dp, 150.dp),
                colorPrimaryDark, 14.sp,
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        }
    }
}
