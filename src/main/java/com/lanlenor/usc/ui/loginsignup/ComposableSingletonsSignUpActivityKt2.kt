/*
 * Stores one composable lambda that draws the password drawable through Icon. Every read of
 * passwordIcon returns the same lambda instance held by this object.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt2 {
    val passwordIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.password), "")
    }
}
