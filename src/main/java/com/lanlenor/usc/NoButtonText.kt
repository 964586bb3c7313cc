package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
/**
 * Shows the localized no string in the lightBlue theme colour. BlockDialogDismissButton passes it
 * as TextButton content, which needs the RowScope receiver.
 */
val NoButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.no),
        color = LightBlue
    )
}
