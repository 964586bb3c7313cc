/*
 * Composable box content that draws a 30 by 30 dp notification image aligned to the end of its
 * bounds, and opens the notification screen when tapped.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.NotificationActivity.NotificationActivity

internal class NotificationIcon(private val activity: HomeScreenActivity) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        Image(
            painter = painterResource(id = R.drawable.notification_new),
            contentDescription = "",
            modifier = Modifier
                .clickable {
                    // Starts the same screen as the badge click handler, with an explicit intent
                    // and no extras.
                    val intent = Intent(activity, NotificationActivity::class.java)
                    activity.startActivity(intent)
                }
                .size(30.dp, 30.dp),
            alignment = Alignment.CenterEnd
        )
    }
}
