/*
 * Stores one composable lambda that draws the same password drawable as passwordIcon through Icon.
 * Each read returns this object's single instance.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt4 {
    val confirmPasswordIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.password), "")
    }
}
