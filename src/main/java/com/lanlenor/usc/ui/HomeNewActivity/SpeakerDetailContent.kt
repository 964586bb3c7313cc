package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.lanlenor.usc.R
import com.lanlenor.usc.SpeakerScheduleItems
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList

/**
 * The ways a screen animates as it closes.
 */
enum class ActivityTransitions { SlideOutRight }

/**
 * The bio is HTML, so it is shown in a classic TextView, which can render what fromHtml returns.
 */
internal fun speakerDetailFactory(): (Context) -> TextView = { context -> TextView(context) }

internal fun speakerDetailUpdate(summery: String, activity: HomePresentersDetailActivity): (TextView) -> Unit = { textView ->
    textView.text = HtmlCompat.fromHtml(summery, HtmlCompat.FROM_HTML_MODE_COMPACT)
    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack))
}

/**
 * One card per session of the presenter. Its icon adds the session to the personal schedule or
 * takes it out, and the activity is told through ScheduleInterface.
 */
internal fun LazyListScope.speakerDetailItems(scheduleList: SnapshotStateList<ScheduleList>, activity: HomePresentersDetailActivity) {
    items(scheduleList) { schedule ->
        SpeakerScheduleItems(activity.speakerDetail, false, schedule, schedule.isSchedule().value, activity)
    }
}
