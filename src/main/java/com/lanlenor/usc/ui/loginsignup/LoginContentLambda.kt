/*
 * Builds content that takes PaddingValues, ignores the padding, and simply calls the given
 * activity's Login composable.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

fun LoginContentLambda(loginActivity: LoginActivity): @Composable (PaddingValues) -> Unit = {
    loginActivity.Login()
}
