/*
 * Builds the Compose rows for schedule sessions: a session card, a card for a session shown under
 * a presenter, and a rounded time header. Tapping a session card opens ScheduleDetailActivity with
 * the session and its lists as extras. Tapping the icon goes through scheduleItemIconClick, which
 * flips the session's flag and the card's dialog state, then calls addPrefs. addPrefs edits the id
 * list kept in shared preferences under "preference_schedule_id_list" and then reports the change
 * to ScheduleInterface. Each card keeps its own remembered isDeleteDlg state; while that state is
 * true and the list is not the personal schedule, the card also composes AlertDlg.
 */
package com.lanlenor.usc

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.model.bean.schedule.TimesList
import com.lanlenor.usc.ui.ScheduleDetailActivity.ScheduleDetailActivity
import com.lanlenor.usc.ui.theme.colorOldBlue
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.lightBlue
import com.lanlenor.usc.ui.theme.scheduleBackground
import com.lanlenor.usc.ui.theme.textColor
import com.lanlenor.usc.ui.theme.White as white
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.SizeMode

@Composable
fun ScheduleListItem(
    isPersonalSchedule: Boolean,
    scheduleList: ScheduleList,
    isSchedule: Boolean,
    scheduleInterface: ScheduleInterface
) {
    // ScheduleListItem context
    val mContext = LocalContext.current
    // Remembered per card, so it survives recomposition; scheduleItemIconClick writes it through
    // the MutableState passed in.
    val isDeleteDlg = remember { mutableStateOf(false) }


    // The log runs on every recomposition while the flag is true. The dialog is skipped on the
    // personal schedule, so adding there shows no note.
    if (isDeleteDlg.value) {
        LOG.d("SCHEDULE_LEVELS --> " + scheduleList.levels.size)
        if (!isPersonalSchedule) {
            AlertDlg()
        }
    }
    // ScheduleListItem card
    Card(
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        backgroundColor = scheduleBackground
    ) {
        // The whole padded row opens the detail screen. indication = null draws no ripple, and the
        // interaction source is remembered so the same one is reused across recompositions.
        val scheduleMod = Modifier
            .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 0.dp)
            .clickable(interactionSource = remember {
                MutableInteractionSource()
            }, indication = null, onClick = { scheduleItemOnClick(mContext, scheduleList) })
        Row(
            modifier = scheduleMod,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Title
                    Text(
                        text = scheduleList.title,
                        modifier = Modifier.weight(2f, fill = true),
                        color = colorPrimaryDark,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // The title has weight 2 and this box has weight 0.5, so the title gets 2 /
                    // 2.5 = 80% of the row width and the icon box gets 20%. The -1dp offset lifts
                    // the icon to line up with the title's first line.
                    Box(
                        modifier = Modifier
                            .weight(0.5f)
                            .offset(x = 0.dp, y = (-1).dp),
                        contentAlignment = Alignment.TopEnd
                    ) {
                        // The button passes the current isSchedule and the shared dialog state, so
                        // a tap both saves the change and decides whether the note appears.
                        IconButton(
                            modifier = Modifier
                                .height(25.dp)
                                .width(25.dp),

                            onClick = {
                                scheduleItemIconClick(
                                    scheduleList,
                                    mContext,
                                    isSchedule,
                                    scheduleInterface,
                                    isDeleteDlg
                                )
                            }
                        ) {
                            // SpeakerScheduleIcon returns a composable that is invoked here,
                            // chosen by isSchedule.
                            SpeakerScheduleIcon(isSchedule)()
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Time icon
                    Image(
                        painter = painterResource(id = R.drawable.ic_clock),
                        contentDescription = "",
                        modifier = Modifier
                            .height(12.dp)
                            .width(12.dp)
                    )
                    // Time
                    Text(
                        text = scheduleList.time,
                        modifier = Modifier.padding(start = 4.dp, top = 6.dp, end = 4.dp, 4.dp),
                        color = colorOldBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )

                    // The dot and room label appear only for a non-empty location. For location
                    // "12", the label is the R.string.room text, a space, then "12".
                    if (scheduleList.location.length > 0) {
                        // Dot icon
                        Image(
                            painter = painterResource(id = R.drawable.ic_dot),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 2.dp, top = 0.dp, end = 2.dp)
                        )
                        val locationTxt =
                            "${stringResource(id = R.string.room)} ${scheduleList.location}"
                        // Location
                        Text(
                            text = locationTxt,
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                            color = textColor,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Level & Category
                FlowRow(
                    modifier = Modifier,
                    mainAxisSize = SizeMode.Wrap,
                    mainAxisSpacing = 0.dp,
                    crossAxisSpacing = 10.dp
                ) {
                    // ScheduleTagList returns a composable that is invoked inside the FlowRow, so
                    // its children wrap onto new lines with 10dp between lines.
                    ScheduleTagList(scheduleList)()
                }
            }
        }
    }
}

/**
 * A true isAdd removes the id, and a false one adds it. For stored [a, b] with id b and isAdd
 * true, the result is [a]. For id c with isAdd false, the result is [a, b, c].
 */
fun addPrefs(
    mContext: Context,
    id: String,
    isAdd: Boolean,
    scheduleInterface: ScheduleInterface
) {
    // Every read and write below goes through this helper and the one preference key.
    val prefsHelper = MySharedPrefs(mContext)

    // Set when the id is found, even if nothing is removed. It blocks the append below, so a false
    // isAdd never stores the same id twice.
    var isIdPresent = false
    val ids: ArrayList<String> = ArrayList()
    // A null or empty stored list leaves ids empty. In that case the loop is skipped and only an
    // append can happen.
    if (prefsHelper.getStringList(mContext, "preference_schedule_id_list") != null && prefsHelper.getStringList(
            mContext,
            "preference_schedule_id_list"
        )!!.size > 0
    ) {
        ids.addAll(prefsHelper.getStringList(mContext, "preference_schedule_id_list")!!)
    }


    // Match id against current id list.
    if (ids.size > 0) {
        // The range is fixed from the starting size, so the loop must stop at the removal.
        // Otherwise later indices could run past the shortened list.
        for (i in 0 until ids.size) {
            if (ids[i].equals(id.toString())) {
                isIdPresent = true
                // Only the first match is removed. When isAdd is false, the loop keeps scanning
                // but changes nothing.
                if (isAdd) {
                    LOG.d("REMOVE_ITEM")
                    ids.removeAt(i)
                    break
                }
            }
        }


    }


    // Appends only when adding and the id was not found. Removing an id that is absent stores the
    // list unchanged.
    if (!isIdPresent && !isAdd) {
        LOG.d("ADD_ITEM")
        ids.add(id.toString())
    }

    // The whole list is written back even when nothing changed.
    prefsHelper.setStringList(
        mContext,
        "preference_schedule_id_list",
        ids
    )



    // Reads the list back after the write just to log its size.
    val idsList = prefsHelper.getStringList(mContext, "preference_schedule_id_list")!!
    LOG.d("ID_LIST_size -->" + idsList.size)
    // Called after the preference write, with the same id and flag, so the listener sees the
    // stored state already updated.
    scheduleInterface.PersonalSchedule(id, isAdd)
}


/**
 * Opens the session's detail screen. The parcel of a ScheduleList carries only its strings, so
 * its presenters, levels and diplomas go as extras of their own.
 */
fun scheduleItemOnClick(mContext: Context, scheduleList: ScheduleList) {
    mContext.startActivity(Intent(mContext, ScheduleDetailActivity::class.java).apply {
        // The cast makes the call resolve to putExtra(String, Parcelable). The four keys are the
        // names the receiving activity must read the extras by.
        putExtra("SCHEDULE", scheduleList as Parcelable)
        putParcelableArrayListExtra("SPEAKER", scheduleList.presenters)
        putParcelableArrayListExtra("LEVELS", scheduleList.levels)
        putParcelableArrayListExtra("DIPLOMA_LIST", scheduleList.diploma)
    })
}

/**
 * The row icon: flips the session's flag, opens the "added" note when the session was just added
 * (isSchedule false), and stores the change through addPrefs.
 */
fun scheduleItemIconClick(
    scheduleList: ScheduleList,
    mContext: Context,
    isSchedule: Boolean,
    scheduleInterface: ScheduleInterface,
    isDeleteDlg: MutableState<Boolean>
) {
    // The session's flag is set to the opposite of the isSchedule passed in, not read from the
    // state.
    scheduleList.isSchedule().value = !isSchedule
    // The note is requested only on the add path. A removal (isSchedule true) sets the state to
    // false, which takes AlertDlg out of composition.
    isDeleteDlg.value = !isSchedule
    // isSchedule becomes addPrefs' isAdd. For example, isSchedule false leads to isAdd false, so
    // the id is appended, while true removes it.
    addPrefs(mContext, scheduleList.scheduleid, isSchedule, scheduleInterface)
}

/**
 * The dialog is shown only while a caller composes this function. openDialog starts true and is
 * remembered, so closing the dialog hides it while the caller's flag stays true. Once the caller's
 * flag turns false, this state is discarded and the next true shows the dialog again.
 */
@Composable
fun AlertDlg() {
    val mContext = LocalContext.current
    val mySharedPrefs = MySharedPrefs(mContext)
    val openDialog = remember { mutableStateOf(true) }
    val selPos = remember { mutableStateOf(false) }
    val allIds = ArrayList<String>()

    if (openDialog.value) {
        // Outside taps and the back button are turned off. That leaves the OK button, or a dismiss
        // request from elsewhere, as the way openDialog becomes false.
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            confirmButton = {
                TextButton(onClick = { openDialog.value = false }) { OkButtonText() }
            },
            title = { AppNameText() },
            text = { AddedToScheduleText() },
            properties = DialogProperties(
                dismissOnClickOutside = false,
                dismissOnBackPress = false
            )
        )
    }
}


/**
 * Works like ScheduleListItem, but its click target comes from the presenter and its body is laid
 * out in a ConstraintLayout.
 */
@Composable
fun SpeakerScheduleItems(
    presenter: PresentersList.DataList.Presenter,
    isPersonalSchedule: Boolean,
    scheduleList: ScheduleList,
    isSchedule: Boolean,
    scheduleInterface: ScheduleInterface
) {
    // SpeakerScheduleItem context
    val mContext = LocalContext.current
    // These logs run on each recomposition of the card, not once per item.
    LOG.d("SCHEDULE_DATE --> " + scheduleList.date)
    LOG.d("SCHEDULE_DESCRIPTION --> " + scheduleList.description)
    // The same dialog state is handed down to SpeakerScheduleItemsContent, so the dialog check
    // here reacts to whatever that content writes.
    val isDeleteDlg = remember { mutableStateOf(false) }


    if (isDeleteDlg.value) {
        LOG.d("SCHEDULE_LEVELS --> " + scheduleList.levels.size)
        if (!isPersonalSchedule) {
            AlertDlg()
        }
    }
    // SpeakerScheduleItem card
    Card(
        shape = RoundedCornerShape(20.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        backgroundColor = scheduleBackground
    ) {
        // onClick receives the value that SpeakerScheduleItemsClick returns. The call runs during
        // composition to build the handler, and the handler itself runs on tap.
        val scheduleMod = Modifier
            .padding(10.dp)
            .clickable(interactionSource = remember {
                MutableInteractionSource()
            }, indication = null, onClick = SpeakerScheduleItemsClick(mContext, presenter, scheduleList))
        Row(
            modifier = scheduleMod,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        )
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    // Gets the ConstraintLayout scope as its first argument and an empty lambda
                    // second. The composable it returns is invoked at once.
                    SpeakerScheduleItemsContent(
                        this, {},
                        scheduleList,
                        mContext,
                        isSchedule,
                        scheduleInterface,
                        isDeleteDlg
                    )()
                }
                // Level & Category
                FlowRow(
                    modifier = Modifier,
                    mainAxisSize = SizeMode.Wrap,
                    mainAxisSpacing = 0.dp,
                    crossAxisSpacing = 10.dp
                ) {
                    // Uses the same tag row as ScheduleListItem, so both card kinds show levels
                    // and categories alike.
                    ScheduleTagList(scheduleList)()
                }
            }
        }
    }
}

/**
 * The card is 30dp tall, minus 3dp padding on each side, which leaves 24dp. The 30dp corner radius
 * is more than half of that, so the ends are fully rounded into a pill.
 */
@Composable
fun ScheduleTimeListItem(scheduleList: TimesList) {


    // ScheduleTimeListItem card
    Card(
        shape = RoundedCornerShape(30.dp),
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .padding(3.dp),
        backgroundColor = lightBlue
    ) {

        // Time
        Text(
            text = scheduleList.time,
            modifier = Modifier.padding(start = 20.dp, top = 2.dp),
            color = white,
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )
    }
}
