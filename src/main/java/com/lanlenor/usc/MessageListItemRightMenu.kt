/*
 * Renders one "删除" entry in a dropdown menu column; choosing it runs the caller's action and then
 * hides the menu by clearing showSetting.
 */
package com.lanlenor.usc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.MessageListItemRightMenu(onClicks: () -> Unit, showSetting: MutableState<Boolean>) {
  // Keyed on both parameters, so the combined lambda is rebuilt only when the action or the state
  // holder changes.
  val onClick = remember(onClicks, showSetting) {
    {
      onClicks.invoke()
      showSetting.value = false
    }
  }
  val source = remember { MutableInteractionSource() }
  DropdownMenuItem(
    onClick = onClick,
    modifier = Modifier
      .height(35.dp)
      .clickable(
        interactionSource = source,
        indication = null,
        onClick = onClicks
      ),
  ) {
    Text(text = "删除", fontSize = 10.sp)
  }

}
