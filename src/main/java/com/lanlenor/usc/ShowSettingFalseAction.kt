/*
 * Callback that hides the settings menu by writing false to showSetting.
 */
package com.lanlenor.usc

import androidx.compose.runtime.MutableState

/**
 * 回调：隐藏设置菜单
 */
internal class ShowSettingFalseAction(
  private val showSetting: MutableState<Boolean>
) : () -> Unit {
  override fun invoke() {
    showSetting.value = false
  }
}
