/*
 * Composable row content that draws the notification count as text on a rounded background in the
 * theme's error color.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The count is shown exactly as passed in, so zero or negative values appear as they are; the
 * RowScope argument is not used.
 */
internal class NotificationBadgeText(private val notificationBadge: Int) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            modifier = Modifier.background(MaterialTheme.colors.error, shape = RoundedCornerShape(10.dp)),
            text = "$notificationBadge"
        )
    }
}
