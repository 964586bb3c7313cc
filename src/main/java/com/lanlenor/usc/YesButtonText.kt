package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
/**
 * Row-scoped label that shows the localized yes string in the lightBlue theme colour, shaped to
 * serve as TextButton content.
 */
val YesButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.yes),
        color = LightBlue
    )
}
