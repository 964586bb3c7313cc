/*
 * Shows the block-user question as semibold, start-aligned text spanning the full available width.
 * It takes no receiver, so it fits any slot that expects a plain no-argument composable.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

val BlockConfirmText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.do_you_want_to_block_user),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth()
    )
}
