/*
 * Launches the schedule detail screen in speaker mode when invoked, and works wherever a
 * no-argument click callback fits; the presenter and schedule item travel as intent extras.
 */
package com.lanlenor.usc

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.ScheduleDetailActivity.ScheduleDetailActivity

class SpeakerScheduleItemsClick(
    private val context: Context, private val presenter: PresentersList.DataList.Presenter,
    private val scheduleList: ScheduleList
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, ScheduleDetailActivity::class.java).apply {
            putExtra("IS_SPEAKER", true)
            // Both casts throw ClassCastException unless the objects implement Parcelable.
            putExtra("SPEAKER_DETAIL", presenter as Parcelable)
            putExtra("SCHEDULE", scheduleList as Parcelable)
        })
    }
}
