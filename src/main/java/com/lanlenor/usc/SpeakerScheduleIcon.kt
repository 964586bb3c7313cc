/*
 * Picks between two drawable icons by the isSchedule flag and is invoked like a composable
 * function.
 */
package com.lanlenor.usc

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.lanlenor.usc.module.classes.LOG

internal class SpeakerScheduleIcon(private val isSchedule: Boolean) {
    @Composable
    operator fun invoke() {
        if (isSchedule) {
            // Only the true branch writes a debug log entry, each time this composes; both images
            // pass an empty content description.
            LOG.d("IS_SCHEDULE --> $isSchedule")
            Image(painter = painterResource(id = R.drawable.ic_right), "")
        } else {
            Image(painter = painterResource(id = R.drawable.add), "")
        }
    }
}
