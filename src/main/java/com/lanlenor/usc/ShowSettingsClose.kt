/*
 * Hides the settings menu by setting the shared showSetting state to false.
 */
package com.lanlenor.usc

import androidx.compose.runtime.MutableState

internal class ShowSettingsClose(
    private val showSetting: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showSetting.value = false
  }
}
