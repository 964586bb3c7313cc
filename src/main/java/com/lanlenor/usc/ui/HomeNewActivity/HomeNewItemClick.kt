/*
 * Routes a tap on an explore-list entry by comparing the entry's title, ignoring case, against
 * localized string resources in a fixed order, so the first matching branch wins. Most branches
 * open a screen and pass the title as the "title" extra. The maps branch instead toggles the
 * shared bottom sheet, and the master-schedule branch replaces the current activity with the home
 * screen. A title that matches none of the resources produces only the log line.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.material.ModalBottomSheetState

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.ExploreList
import com.lanlenor.usc.ui.FaqActivity.FaqActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.PersonalSchedule.PersonalScheduleActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class HomeNewItemClick(
    private val item: ExploreList,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val mActivity: Activity?,
    private val modalSheetScaffoldState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        LOG.d("TITLE " + item.title)
        // Titles are matched against context.getString, so the text each branch expects depends on
        // the resource configuration of the given context.
        if (item.title.equals(
                context.getString(R.string.exhibitors),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, HomeNewExhibitorsActivity::class.java)
            // isExhibitor is set to true here, and the partners branch below sends the same flag
            // with the same value.
            intent.putExtra("isExhibitor", true)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.partners),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, HomeNewPartnersActivity::class.java)
            intent.putExtra("isExhibitor", true)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.presenters),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, HomePresentersActivity::class.java)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.diploma_nd_certificate),
                ignoreCase = true
            )
        ) {
            // The diploma screen is started with no extras, like the FAQ branch further down.
            val intent = Intent(context, DiplomaNdCertificateActivity::class.java)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.exhibit_hall_map),
                ignoreCase = true
            )
        ) {
            // The hall map is shown in the web screen, which receives the title and a fixed
            // address in the "link" extra.
            val intent = Intent(context, WebScreenActivity::class.java)
            intent.putExtra("title", item.title)
            intent.putExtra("link", "https://exhibits.example/clients/convention2023/Public/Content.aspx?ID=349&sortMenu=104000")
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.my_schedule),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, PersonalScheduleActivity::class.java)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.attendees),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, HomeAttendeesActivity::class.java)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.job_board),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, HomeNewJobBoardActivity::class.java)
            intent.putExtra("title", item.title)
            context.startActivity(intent)
        } else if (item.title.equals(
                context.getString(R.string.frequently_ask_questions),
                ignoreCase = true
            )
        ) {
            val intent = Intent(context, FaqActivity::class.java)
            context.startActivity(intent)
        } else if (item.title.equals(context.getString(R.string.maps), ignoreCase = true)) {
            // show and hide suspend, so the toggle runs in the supplied coroutine scope; a visible
            // sheet is hidden, and all others are shown.
            coroutineScope.launch {
                if (modalSheetScaffoldState.isVisible) {
                    modalSheetScaffoldState.hide()
                } else {
                    modalSheetScaffoldState.show()
                }
            }
        } else if (item.title.equals(context.getString(R.string.master_schedule), ignoreCase = true)) {
            // Only this branch uses mActivity, so it needs a non-null activity; the others start
            // screens through context alone. The current activity is finished before the home
            // screen is started with myschedule set to true, and the same slide transition pair is
            // applied after both the finish and the start.
            val intent = Intent(context, HomeScreenActivity::class.java)
            intent.putExtra("myschedule", true)
            mActivity!!.finish()
            mActivity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left)
            mActivity!!.startActivity(intent)
            mActivity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left)
        }
    }
}
