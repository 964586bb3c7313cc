package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
/**
 * Shows the same lightBlue yes label as YesButtonText, with an identical body. They are separate
 * values, so their styling can drift apart.
 */
val YesDialogButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.yes),
        color = LightBlue
    )
}
