/*
 * Hides the soft keyboard when a controller is available, then collapses a shared expanded flag.
 * HideKeyboardAndCollapse posts ResetExpandedRunnable to the main looper, which writes false about
 * 100 ms later, so the flag changes after the hide call rather than with it.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HideKeyboardAndCollapse(private val keyboardController: SoftwareKeyboardController?, private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        keyboardController?.hide()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(ResetExpandedRunnable(expanded), 100)
    }
}

/**
 * Collapses: sets expanded back to false.
 */
internal class ResetExpandedRunnable(private val expanded: MutableState<Boolean>) : Runnable {
    override fun run() {
        expanded.value = false
    }
}
