/*
 * Composable icon button that flips a shared visibility flag for the confirm-password field and
 * draws an icon matching the flag's current value.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.lanlenor.usc.R

internal class ConfirmPasswordVisibilityButton17(
    private val confirmPasswordVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
    ) = run {
        // The click lambda is remembered with the state object as key, so recompositions reuse the
        // same lambda until a different MutableState is passed in.
        IconButton(
            onClick = remember(confirmPasswordVisible) {
                {
                    // Negating the current value makes each click a toggle: false becomes true,
                    // then false again.
                    confirmPasswordVisible.value = !confirmPasswordVisible.value
                }
            },
            content = {
                val image =
                    if (confirmPasswordVisible.value)
                        painterResource(R.drawable.visible)
                    else
                        painterResource(R.drawable.visible_off)
                Icon(image, "")
            }
        )
    }
}
