/*
 * Supplies the content row for an update button: one centered, white, semi-bold, 18sp label read
 * from string resources. It is declared on RowScope, so it can only be called inside a Row, such
 * as a button's content slot.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.White as white
@Composable
fun RowScope.UpdateButtonContent() {
    // wrapContentWidth keeps the row as wide as the text plus 20dp on each side, so the button
    // does not stretch the label.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = 20.dp, end = 20.dp, top = 0.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(id = R.string.update),
            modifier = Modifier,
            color = white,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}
