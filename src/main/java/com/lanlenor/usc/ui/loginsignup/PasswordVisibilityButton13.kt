/*
 * Composable toggle that shows or hides the password: clicking flips the shared visibility flag,
 * and the icon is chosen from its current value.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

internal class PasswordVisibilityButton13(
    private val passwordVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
    ) = run {
        // The onClick lambda is remembered per state object, so it is not rebuilt on each
        // recomposition; reading the flag inside content makes the icon change when the flag
        // flips.
        IconButton(
            onClick = remember(passwordVisible) {
                { passwordVisible.value = !passwordVisible.value }
            },
            content = {
                val image =
                    if (passwordVisible.value) painterResource(R.drawable.visible)
                    else
                        painterResource(R.drawable.visible_off)
                Icon(image, "")
            }
        )
    }
}
