/*
 * Runs the given click callback first, then clears the settings flag so its menu hides.
 */
package com.lanlenor.usc

import androidx.compose.runtime.MutableState

internal class ClickAndHideSettings(
    private val onClicks: () -> Unit,
    private val showSetting: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    onClicks()
    showSetting.value = false
  }
}
