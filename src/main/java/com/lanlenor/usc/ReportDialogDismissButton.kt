/*
 * Text button whose click sets the shared showReportDialog value to false.
 */
package com.lanlenor.usc

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
val ReportDialogDismissButton: @Composable () -> Unit = {
    TextButton(onClick = { showReportDialog.value = false }) {
        // Builds its lightBlue no label inline rather than reusing NoButtonText, so the two must
        // be edited together to stay alike.
        Text(
            text = stringResource(R.string.no),
            color = LightBlue
        )
    }
}
