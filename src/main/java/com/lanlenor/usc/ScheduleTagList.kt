/*
 * Renders every tag of a ScheduleList as a small rounded label with white text on a dark fill, in
 * list order. Calling the instance as a function inside a composable scope emits the labels
 * straight into the caller's layout, because it adds no container of its own.
 */
package com.lanlenor.usc

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.White as white
internal class ScheduleTagList(private val scheduleList: ScheduleList) {

    @Composable
    operator fun invoke() {
        for (tag in scheduleList.schedule_tag) {
            // A 3dp spacer comes before every tag, including the first, so in a row the labels sit
            // apart from each other and from what precedes them.
            Spacer(modifier = Modifier.width(3.dp))
            // The 7dp bottom padding lifts each card off the bottom edge, and an empty tag list
            // emits nothing.
            Box(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 7.dp), contentAlignment = Alignment.BottomStart) {

                Card(
                    shape = RoundedCornerShape(20.dp),
                    backgroundColor = colorPrimaryDark
                ) {

                    Text(
                        text = tag.schedule_tagname,
                        textAlign = TextAlign.Center,
                        color = white,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(10.dp, 3.dp, 10.dp, 3.dp)
                    )

                }
            }
        }
    }
}
