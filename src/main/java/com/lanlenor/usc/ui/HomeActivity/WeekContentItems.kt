package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.module.model.bean.schedule.DaysList
import com.lanlenor.usc.ui.theme.White
import com.lanlenor.usc.ui.theme.colorPrimaryDark

/**
 * Day row item while a search or filter is on: only the days listed in weekDaysFilterList (as
 * index strings) get a card.
 */
internal fun FilteredWeekContentItems(
    items: List<DaysList>,
    weekDaysFilterList: ArrayList<String>,
    activity: HomeScreenActivity
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    if (weekDaysFilterList.contains(index.toString())) {
        WeekDayCard(items[index].day, index == activity.weekIndex.value) { activity.weekIndex.value = index }
    }
}

/**
 * Day row item with no search or filter: every day gets a card.
 */
internal fun AllWeekContentItems(
    items: List<DaysList>,
    activity: HomeScreenActivity
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    WeekDayCard(items[index].day, index == activity.weekIndex.value) { activity.weekIndex.value = index }
}

/**
 * One day card, as schedule_week_item draws it: a day text such as "Wed 14 Jan" shows "Wed" over
 * "14 Jan"; any other form shows blank. The selected day is drawn dark.
 */
@Composable
internal fun WeekDayCard(dayText: String, isSelected: Boolean, onClick: () -> Unit) {
    val parts = dayText.split(" ")
    val textColor = if (isSelected) White else colorPrimaryDark
    Card(
        modifier = Modifier.padding(4.dp).width(64.dp).clickable(onClick = onClick),
        backgroundColor = if (isSelected) colorPrimaryDark else White
    ) {
        Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(if (parts.size == 3) parts[0] else "", color = textColor)
            Text(if (parts.size == 3) parts[1] + " " + parts[2] else "", color = textColor, fontWeight = FontWeight.Bold)
        }
    }
}
