/*
 * Renders one announcement as a vertical block: the announcement body as HTML in a platform
 * TextView, then its schedule time in small grey text, then a divider line. The body goes through
 * HtmlCompat so that markup and links in the text show as formatted, tappable content.
 */
package com.lanlenor.usc

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.lanlenor.usc.module.model.Announcement
import com.lanlenor.usc.ui.theme.GreyText as greyText
import com.lanlenor.usc.ui.theme.gradientMiddle

@Composable
fun AnnouncementListItem(notificationList: Announcement.DataList.AnnouncementData) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Line breaks are turned into HTML breaks so they survive HTML rendering
        val str =notificationList.announcement.replace("\n","<br>")
        // The factory builds the TextView once, and update runs again on each recomposition to set
        // the parsed text. Setting LinkMovementMethod is what lets the TextView act on taps on the
        // links that HtmlCompat produced.
        AndroidView(
            factory = {
                TextView(it)
            },
            modifier = Modifier,
            update = {
                it.text = HtmlCompat.fromHtml(
                    str,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                it.movementMethod = LinkMovementMethod.getInstance()
            }
        )
        // With maxLines = 1, a schedule time too long for the width is cut to one line.
        Text(
            text = notificationList.schedule_time,
            modifier = Modifier,
            color = greyText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            maxLines = 1
        )
        // This 1 dp line ends each item, so stacked items stay visually separate.
        Divider(
            color = gradientMiddle,
            thickness = 1.dp
        )
    }
}
