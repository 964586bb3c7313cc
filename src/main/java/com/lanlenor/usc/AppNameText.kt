/*
 * Renders the app_name string resource as Material text in bold weight, leaving color and size to
 * the surrounding theme.
 */
package com.lanlenor.usc

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun AppNameText() {
    Text(
        text = stringResource(id = R.string.app_name),
        fontWeight = FontWeight.Bold
    )
}
