/*
 * Builds the rows of a presenters dropdown on the schedule detail screen from the list held by
 * ScheduleDetailActivity. Each row shows the presenter's picture, name and a two-line bio. Tapping
 * a row sets the shared presentersDialog flag to false and then starts SpeakerDetailActivity for
 * that presenter. The activity owns both the list and the flag, so the caller decides when the
 * menu is shown.
 */
package com.lanlenor.usc.ui.ScheduleDetailActivity

import android.content.Intent
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT

import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.theme.Black as black
import com.skydoves.landscapist.glide.GlideImage

import java.io.Serializable

// Dropdown content listing the session's presenters; tapping one opens its detail screen.
@Composable
internal fun ColumnScope.ScheduleDeailLayoutDropdownContent(
    activity: ScheduleDetailActivity,
    presentersDialog: MutableState<Boolean>
) {
    // With an empty list, no items are emitted and the menu has no rows.
    if (activity.presentersList.size > 0) {
        // Indexes run from 0 to size minus 1; for three presenters the rows use 0, 1 and 2, in
        // list order.
        for (i in 0..(activity.presentersList.size - 1)) {

            // The click sets presentersDialog to false before launching, so the dropdown is closed
            // when the speaker screen opens. The presenter goes into the intent as a Serializable
            // extra, so SpeakerDetailActivity must read it under the same "SPEAKER_DETAIL" key.
            DropdownMenuItem(
                onClick = {
                    presentersDialog.value = false
                    LOG.d("PRESENTER --> " + activity.presentersList.get(i))
                    val intent = Intent(activity, SpeakerDetailActivity::class.java)
                    intent.putExtra(
                        "SPEAKER_DETAIL",
                        activity.presentersList.get(i) as Serializable?
                    )
                    activity.startActivity(intent)

                                },
                modifier = Modifier
                    .background(Color.White)
            ) {

                // The avatar sits on the left and the text column on the right, with 2dp of
                // vertical padding around each row.
                Row(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Glide loads profile_pic and shows iv_default_user until the image arrives.
                    // The 30dp corner radius is more than half of the 50dp size, so the picture is
                    // drawn as a circle.
                    GlideImage(
                        imageModel = activity.presentersList.get(i).profile_pic,
                        modifier = Modifier
                            .width(50.dp)
                            .align(Alignment.CenterVertically)
                            .height(50.dp)
                            .clip(RoundedCornerShape(30.dp)),

                        placeHolder = painterResource(id = R.drawable.iv_default_user)
                    )

                    // The 3dp start padding is the only gap between the avatar and the text.
                    Column(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(
                                start = 3.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The name uses a fixed 9sp medium weight, matching the bio's size below
                        // it.
                        Text(
                            text = activity.presentersList.get(i).name,
                            color = black,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // Raw newlines would collapse when the bio is read as HTML, so they are
                        // turned into <br> first. This parsed result is used only by the log line
                        // below.
                        val spanned: Spanned = HtmlCompat.fromHtml(
                            activity.presentersList.get(i).bio
                                .replace("\n", "<br>"),
                            FROM_HTML_MODE_COMPACT
                        )

                        LOG.d("spanned-->" + spanned)

                        // The same converted bio is kept in s, so the update lambda parses exactly
                        // this text.
                        val s = activity.presentersList.get(i).bio
                            .replace("\n", "<br>")
                        // A platform TextView shows the HTML-styled bio, capped at 130dp wide and
                        // two lines with an end ellipsis. The update block sets the text, size (9
                        // in sp units) and textLight colour again each time it runs.
                        AndroidView(
                            factory = { context -> TextView(context) },
                            modifier = Modifier.width(130.dp),
                            update = {
                                it.text = HtmlCompat.fromHtml(s, FROM_HTML_MODE_COMPACT)
                                it.textSize = 9f
                                it.maxLines = 2
                                it.ellipsize = TextUtils.TruncateAt.END
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.textLight
                                    )
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}
