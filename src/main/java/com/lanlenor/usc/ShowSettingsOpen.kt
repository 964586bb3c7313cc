/*
 * Shows the settings menu by setting the shared showSetting state to true.
 */
package com.lanlenor.usc

import androidx.compose.runtime.MutableState

internal class ShowSettingsOpen(
    private val showSetting: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showSetting.value = true
  }
}
