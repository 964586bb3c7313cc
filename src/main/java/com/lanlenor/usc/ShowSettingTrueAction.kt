/*
 * Callback that shows the settings menu by writing true to showSetting.
 */
package com.lanlenor.usc

import androidx.compose.runtime.MutableState

/**
 * 点击回调：显示设置菜单
 */
internal class ShowSettingTrueAction(
  private val showSetting: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showSetting.value = true
  }
}
