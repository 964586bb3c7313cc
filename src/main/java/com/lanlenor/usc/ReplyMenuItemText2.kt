/*
 * Draws the same reply text as ReplyMenuItemText, black, 16.sp and start-aligned, so a style
 * change must be made in both for them to keep matching.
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
internal fun RowScope.ReplyMenuItemText2() {
    // The bare Modifier leaves size and placement to the enclosing row.
    Text(
        text = stringResource(id = R.string.reply),
        modifier = Modifier,
        color = Black,
        fontSize = 16.sp,
        textAlign = TextAlign.Start
    )
}
