/*
 * Renders the update string in lightBlue; as a RowScope extension it can only be called from a row
 * scope, such as a button's content.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
@Composable
internal fun RowScope.UpdateButtonText() {
    Text(
        text = stringResource(id = R.string.update),
        color = LightBlue
    )
}
