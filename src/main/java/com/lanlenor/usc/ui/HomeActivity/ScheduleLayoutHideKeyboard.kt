package com.lanlenor.usc.ui.HomeActivity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * With a null controller nothing is hidden, but the card still opens 300 ms later on the main
 * thread.
 */
internal class ScheduleLayoutHideKeyboard(
    private val keyboardController: SoftwareKeyboardController?,
    private val cardFilterBoxState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        // Open the filter card only after the keyboard has had time to close
        Handler(Looper.getMainLooper()).postDelayed(
            ScheduleLayoutCardFilterDelayed(cardFilterBoxState),
            300
        )
    }
}
