/*
 * Draws the block label as 16sp black, start-aligned text. The RowScope receiver lets it fill
 * content slots that expect row content, such as a button's content.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.ui.theme.Black

val BlockMenuItem: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.block),
        modifier = Modifier,
        textAlign = TextAlign.Start,
        fontSize = 16.sp,
        color = Black
    )
}
