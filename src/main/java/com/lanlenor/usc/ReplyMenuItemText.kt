/*
 * Renders the reply string in black at 16.sp, aligned to the start; the RowScope receiver limits
 * calls to a row scope, such as a menu item's content.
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

@Composable
internal fun RowScope.ReplyMenuItemText() {
    // The bare Modifier adds no size or padding, so placement comes entirely from the enclosing
    // row.
    Text(
        text = stringResource(id = R.string.reply),
        modifier = Modifier,
        color = Black,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    )
}
