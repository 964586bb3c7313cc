/*
 * Shows one notification as a padded column: its text is parsed as HTML into an embedded platform
 * TextView so links in it can be tapped, and its creation time sits below on one small line.
 */
package com.lanlenor.usc

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.lanlenor.usc.module.model.Notification
import com.lanlenor.usc.ui.theme.profileDetail

/**
 * Reads only the text and created_at fields of the single NotificationData it is given.
 */
@Composable
fun NotificationListItem(notificationList: Notification.DataList.NotificationData)
{
    Column (
        modifier = Modifier.padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keep line breaks when the text is rendered as HTML
        val htmlText = notificationList.text.replace("\n","<br>")
        // The factory only creates an empty TextView; update fills in the parsed HTML and sets
        // LinkMovementMethod, without which link spans would show but not respond to taps.
        AndroidView(
            factory = { context ->
                TextView(context)
            },
            modifier = Modifier,
            update = {
                it.text = HtmlCompat.fromHtml(htmlText,
                    HtmlCompat.FROM_HTML_MODE_COMPACT)
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        )
        // created_at is shown as given, unformatted, and cut to a single line.
        Text(
            modifier = Modifier,
            text = notificationList.created_at,
            color = profileDetail,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
    }
}
