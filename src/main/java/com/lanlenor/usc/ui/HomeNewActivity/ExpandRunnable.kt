/*
 * Runnable that, when run, sets the shared expanded state to true.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class ExpandRunnable(private val expanded: MutableState<Boolean>) : Runnable {
    override fun run() {
        expanded.value = true
    }
}
