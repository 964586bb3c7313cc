/*
 * Stores a second composable lambda that draws the user_outline drawable through Icon. It is
 * separate from the same-named value in ComposableSingletonsSignUpActivityKt7.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt9 {
    val userIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.user_outline), "")
    }
}
