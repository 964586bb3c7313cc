/*
 * Renders the localized added_to_your_personal_schedule string as plain Material text with default
 * theme styling.
 */
package com.lanlenor.usc

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun AddedToScheduleText() {
    Text(text = stringResource(id = R.string.added_to_your_personal_schedule))
}
