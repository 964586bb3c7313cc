/*
 * Shows the report-user question as semibold, start-aligned text across the full width. Unlike the
 * row-scoped labels it takes no receiver, so it fits a plain no-argument composable slot.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

val ReportConfirmText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.do_you_want_to_report_user),
        textAlign = TextAlign.Start,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth()
    )
}
