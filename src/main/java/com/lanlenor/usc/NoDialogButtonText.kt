package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
/**
 * Same lightBlue no label as NoButtonText, with an identical body. The two are separate values, so
 * an edit to one does not reach the other.
 */
val NoDialogButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.no),
        color = LightBlue
    )
}
