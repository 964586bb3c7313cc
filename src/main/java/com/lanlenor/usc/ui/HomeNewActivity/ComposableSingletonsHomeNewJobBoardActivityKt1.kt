/*
 * Builds the filter control for the job board: a filter icon followed by a label in the theme's
 * dark primary colour.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

object ComposableSingletonsHomeNewJobBoardActivityKt1 {
    val lambda1: @Composable () -> Unit = {

        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // The icon has 5dp padding on every side, so the gap before the label is 5dp, because
            // the text has no start padding.
            Image(painter  =  painterResource(R.drawable.filter), contentDescription = "", modifier = Modifier
                .padding(5.dp),
                alignment  =  Alignment.Center)
            // Only the end gets padding, adding 5dp after the label. The Row centres icon and text
            // vertically, so items of different heights line up.
            Text(stringResource(id  =  R.string.filters), modifier = Modifier.padding(start  =  0.dp, top  =  0.dp, end = 5.dp, bottom = 0.dp), color = colorPrimaryDark, fontSize = 14.sp)
        }
    }
}
