/*
 * Draws one job board entry as a rounded white card. Tapping the card opens a details screen with
 * the entry attached. A Context helper passes an email address and subject to whatever activity
 * handles ACTION_SEND.
 */
package com.lanlenor.usc

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.lanlenor.usc.ui.HomeNewActivity.JobBoardDetailsActivity
import java.io.Serializable

@Composable
fun jobBoardItems(getJobData: JobDataList) {
    val context = LocalContext.current
    // Remembering the source keeps one interaction source across recompositions, and indication =
    // null means taps show no ripple.
    val interactionSource =
        remember { MutableInteractionSource() }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                )
                {
                    val intent = Intent(context, JobBoardDetailsActivity::class.java)
                    // The whole JobDataList goes under the "title" key, and the cast throws
                    // ClassCastException at tap time unless JobDataList implements Serializable.
                    intent.putExtra("title", getJobData as Serializable)
                    context.startActivity(intent)
                }, shape = RoundedCornerShape(20.dp),
            backgroundColor = Color.White,
            elevation = 2.dp
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
                // The card's layout content is built by this call, which gets an empty lambda, the
                // entry and the context.
                JobBoardListItemConstraints({}, getJobData, context)
            }
        }
    }
}


/**
 * Starts ACTION_SEND with the email MIME type, and any Throwable, such as no matching activity, is
 * swallowed, so callers get no signal of failure.
 */
fun Context.sendMail(to: String, subject: String) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "vnd.android.cursor.item/email"
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        startActivity(intent)

    } catch (t: Throwable) {
        // failures are ignored
    }
}
