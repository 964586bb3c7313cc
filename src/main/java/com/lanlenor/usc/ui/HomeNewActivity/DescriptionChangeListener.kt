/*
 * Text-change callback that writes each new string into the held description state, replacing the
 * old value.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

internal class DescriptionChangeListener(private val descriptionState: MutableState<String>) :
    Function1<String, Unit> {
    override operator fun invoke(it: String) {
        descriptionState.value = it
    }
}
