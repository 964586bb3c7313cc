/*
 * Text-change callback that replaces the held email state's value with each string it receives.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class EmailChangeListener(private val emailState: MutableState<String>) : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        emailState.value = it
    }
}
