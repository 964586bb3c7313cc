/*
 * Renders one "Report" row in a dropdown menu, 35dp tall. Clicking the item runs the given
 * callback and then hides the menu by setting showSetting to false.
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

@Composable
internal fun ColumnScope.DropdownItemContent(onClicks: () -> Unit, showSetting: MutableState<Boolean>) {
    // Remembered with onClicks and showSetting as keys. The combined lambda is rebuilt only when
    // one of them changes, and it stays the same instance across other recompositions.
    val clickAndHide = remember(onClicks, showSetting) {
        {
            onClicks()
            showSetting.value = false
        }
    }
    // Kept across recompositions so that the clickable modifier reuses one interaction source.
    // Because indication is null, no ripple is drawn for it.
    val interactionSource = remember { MutableInteractionSource() }
    DropdownMenuItem(
        content = { Text(text = "Report") },
        modifier = Modifier
            .height(35.dp)
            .clickable(
                indication = null,
                interactionSource = interactionSource,
                onClick = onClicks
            ),
        onClick = clickAndHide,
    )
}
