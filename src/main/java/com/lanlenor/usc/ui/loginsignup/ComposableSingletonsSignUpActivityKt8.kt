/*
 * Stores one composable lambda that draws the first_name string resource as Text tinted with
 * editTextBorder. Each read of firstNameLabel returns the same instance.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.editTextBorder

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt8 {
    val firstNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.first_name), color = editTextBorder)
    }
}
