/*
 * Draws one schedule row inside a ConstraintLayout scope supplied by the caller: the title at the
 * top start, a toggle icon at the top end, and under the title a clock, the time, a dot and a
 * one-line room label. Invoking the object composes these children. The scope is reset first and
 * its helpers hash is compared afterwards, so the caller hears through onHelpersChanged when the
 * helpers changed. Tapping the icon flips the item's own isSchedule() state, copies it into the
 * shared addIcon state, then calls addPrefs.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.theme.colorOldBlue
import com.lanlenor.usc.ui.theme.textBlack
import com.lanlenor.usc.ui.theme.textColor

/**
 * addIcon is state shared with the caller, and each tap writes it, so other composables can react
 * to the latest toggle.
 */
class SpeakerScheduleItemsContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val scheduleList: ScheduleList,
    private val context: Context,
    private val isSchedule: Boolean,
    private val scheduleInterface: ScheduleInterface,
    private val addIcon: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // The hash is captured before reset, so it reflects the previous composition and can be
        // compared at the end.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's references from the previous pass so that createRefs below starts
        // fresh.
        scope.reset()
        with(scope) {
            // Three references: the title, the icon box, and the row holding the time and room
            // details.
            val (title, iaddIcon, boxData) = createRefs()

            Text(
                text = scheduleList.title,
                modifier = Modifier
                    .padding(start = 2.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)
                    .constrainAs(title) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    },
                fontSize = 15.sp,
                color = textBlack,
                fontWeight = FontWeight.SemiBold
            )

            // Pinned to the parent's top-right corner; the IconButton inside is fixed at 25 by 25
            // dp.
            Box(modifier = Modifier
                .constrainAs(iaddIcon) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
                contentAlignment = Alignment.TopEnd,
                content = {
                    IconButton(
                        modifier = Modifier
                            .height(25.dp)
                            .width(25.dp),
                        onClick = {
                            scheduleList.isSchedule().value = !scheduleList.isSchedule().value
                            if (scheduleList.isSchedule().value) {
                                // The flag was flipped just above, so true here means the item was
                                // just added. addIcon mirrors it, and addPrefs then runs in both
                                // cases with the item's scheduleid.
                                LOG.d("SCHEDULE_CLICK --> " + scheduleList.isSchedule().value)
                                addIcon.value = true
                            } else {
                                addIcon.value = false
                            }
                            addPrefs(
                                context,
                                scheduleList.scheduleid,
                                isSchedule,
                                scheduleInterface
                            )
                        },
                        content = {
                            SpeakerScheduleIcon(isSchedule)() // icon
                        }
                    )
                }
            )

            // Linked to the title's bottom and start, so the detail line stays left-aligned under
            // the title at any title length.
            Row(
                modifier = Modifier
                    .padding(start = 0.dp, top = 1.dp, end = 0.dp, bottom = 0.dp)
                    .constrainAs(boxData) {
                        top.linkTo(title.bottom)
                        start.linkTo(title.start)
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                Image(
                    modifier = Modifier
                        .height(12.dp)
                        .width(12.dp),
                    painter = painterResource(R.drawable.ic_clock),
                    contentDescription = ""
                )

                Text(
                    text = scheduleList.time,
                    color = colorOldBlue,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .padding(start = 4.dp, top = 6.dp, end = 4.dp, bottom = 4.dp)
                )
                Image(
                    modifier = Modifier
                        .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 0.dp),
                    painter = painterResource(R.drawable.ic_dot),
                    contentDescription = ""
                )
                // Joins the room string resource, a space and the location. A location of 204
                // gives the resource text followed by " 204".
                val room = stringResource(R.string.room) + " " + scheduleList.location
                // A long room label is cut to one line ending in an ellipsis instead of making the
                // row taller.
                Text(
                    text = room,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                    color = textColor
                )

            }
        }

        // Let the layout know when helpers changed during this composition
        if (scope.helpersHashCode != helpersHashCode) {
            // Runs only when the hash differs from the value captured at the start of invoke.
            onHelpersChanged()
        }
    }
}
