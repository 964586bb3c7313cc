/*
 * Stores one composable lambda that draws the confirm_password string resource as Text tinted with
 * editTextBorder. Every read of confirmPasswordLabel reuses the single instance this object keeps.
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
internal object ComposableSingletonsSignUpActivityKt3 {
    val confirmPasswordLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.confirm_password), color = editTextBorder)
    }
}
