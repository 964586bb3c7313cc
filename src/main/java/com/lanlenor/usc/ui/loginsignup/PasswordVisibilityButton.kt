/*
 * Builds a password field's icon button. The icon reflects the shared visibility flag, and
 * clicking the button flips that flag through TogglePasswordVisibility.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

/**
 * The handler is remembered per pwdIcon, so recompositions reuse one instance until a different
 * state object is passed in. Because the icon reads pwdIcon.value, flipping the flag recomposes
 * the button: true shows visible and false shows visible_off.
 */
fun PasswordVisibilityButton(pwdIcon: MutableState<Boolean>): @Composable () -> Unit = {
    val onClick = remember(pwdIcon) { TogglePasswordVisibility(pwdIcon) }
    IconButton(onClick = onClick, content = {
        Icon(
            painter = painterResource(if (pwdIcon.value) R.drawable.visible else R.drawable.visible_off),
            contentDescription = ""
        )
    })
}
