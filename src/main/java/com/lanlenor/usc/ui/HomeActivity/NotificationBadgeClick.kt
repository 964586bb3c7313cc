/*
 * Click handler that opens the notification screen from the home screen activity with an explicit
 * intent that carries no extras.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.content.Intent
import com.lanlenor.usc.ui.NotificationActivity.NotificationActivity

internal class NotificationBadgeClick(private val activity: HomeScreenActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, NotificationActivity::class.java)
        activity.startActivity(intent)
    }
}
