/*
 * Shows the user's saved sessions grouped by weekday. It rebuilds them from schedule data held in
 * shared preferences, keeping only the ids in a stored id list. addWeekList fills weekList and
 * idList, which are Compose state, so the day chips and session list redraw each time it runs.
 * Tapping a chip calls ListClick to move weekIndex. Removing a session through the
 * ScheduleInterface callback rebuilds the list and then sends a delete request whose reply returns
 * to successTask under request code 19. An error code of 99 in that reply clears preferences,
 * restores the remembered login fields and the firebase token, and opens LoginActivity.
 */
package com.lanlenor.usc.ui.PersonalSchedule

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.ScheduleListItem
import com.lanlenor.usc.ScheduleTimeListItem
import com.lanlenor.usc.ScheduleInterface
import com.lanlenor.usc.WeekInterface
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.schedule.DaysList
import com.lanlenor.usc.module.model.bean.schedule.FavoriteSchedule
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.model.bean.schedule.TimesList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.HomeActivity.WeekDayCard
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

/**
 * Implements the Retrofit listener, the day chip click interface and the schedule item interface,
 * so network replies, chip taps and item callbacks arrive at methods of this activity.
 */
class PersonalScheduleActivity : ComponentActivity(), RetrofitTaskListener, WeekInterface, ScheduleInterface {
    /**
     * Assigned in onCreate before addWeekList runs, because addWeekList reads every list through
     * it; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPrefs: MySharedPrefs
    /**
     * Plain working buffer that addWeekList fills day by day and then copies into weekList in one
     * addAll, so the observed list changes from cleared to complete and is never drawn half built.
     */
    private val weekDaysList: ArrayList<DaysList> = ArrayList<DaysList>()
    /**
     * Compose state list read by the chips and the session list; it holds only days where at least
     * one saved session matched.
     */
    private var weekList = mutableStateListOf<DaysList>()

    /**
     * Saved schedule ids loaded from "preference_schedule_id_list"; a session is shown only when
     * its scheduleid equals one of these.
     */
    private val idList = mutableStateListOf<String>()

    /**
     * Index into weekList of the selected day; because it is state, changing it redraws the chip
     * highlight and the session list.
     */
    var weekIndex = mutableStateOf(0)
    /**
     * Stays empty unless the launching intent carries a non-null "title" extra.
     */
    var titleTxt = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MyApplication.setScreenTracking(
            this@PersonalScheduleActivity,
            "MySchedule",
            "PersonalScheduleActivity"
        )

        val context = this@PersonalScheduleActivity
        sharedPrefs = MySharedPrefs(context)
        // Runs before setContent so the first composition already sees the filled lists.
        addWeekList()


        setContent {
            val intent = intent
            if (intent.hasExtra("title")) {
                if (intent.getStringExtra("title") != null) {
                    titleTxt = intent.getStringExtra("title")!!
                }
            }

            Scaffold(
                scaffoldState = rememberScaffoldState(),
            ) {
                PersonalScheduleContent()
            }

        }
    }

    //Add All Week Days
    fun addWeekList() {
        // Both lists are cleared first so repeated calls, such as after each removal, start fresh
        // instead of appending to old data.
        weekDaysList.clear()
        idList.clear()

        // A null result leaves idList empty, and then no session matches, so the screen shows the
        // empty image.
        val idListS = sharedPrefs.getStringList(this@PersonalScheduleActivity,
            "preference_schedule_id_list",
            )
        if (idListS != null)
            for (i in idListS.indices) {
                idList.add(idListS[i])
            }

        LOG.d("LIST --> ${sharedPrefs.getModelList(this@PersonalScheduleActivity, "preference_schedule_list")!!.size}")
        // Each stored entry is cast to LinkedTreeMap, the form Gson gives untyped JSON objects; a
        // null list from getModelList throws on the !! and aborts the rebuild.
        for (d in 0 until sharedPrefs.getModelList(this@PersonalScheduleActivity, "preference_schedule_list")!!.size) {
            val dayMap: LinkedTreeMap<*, *> =
                sharedPrefs.getModelList(this@PersonalScheduleActivity, "preference_schedule_list")!![d] as LinkedTreeMap<*, *>
            val dayList = DaysList()

            // Kotlin's Any?.toString() turns a missing key into the text "null", so absent fields
            // here and below become "null" rather than empty.
            dayList.day = dayMap["day"].toString()
            LOG.d("DAYS --> " + dayList.day)


            // A missing or non-list value makes this cast throw and aborts the rebuild; the same
            // holds for schedules, presenters, schedule_tag, levels and diploma below.
            val timesList: ArrayList<LinkedTreeMap<*, *>> = dayMap["times"] as ArrayList<LinkedTreeMap<*, *>>
            for (t in timesList.indices) {
                val times = TimesList()
                val timesMap: LinkedTreeMap<*, *> = timesList[t]
                times.time = timesMap["time"].toString()

                val scheduleList: ArrayList<LinkedTreeMap<*, *>> = timesMap["schedules"] as ArrayList<LinkedTreeMap<*, *>>
                for (s in scheduleList.indices) {
                    val schedule = ScheduleList()
                    val scheduleMap: LinkedTreeMap<*, *> = scheduleList[s]

                    schedule.scheduleid = scheduleMap["scheduleid"].toString()
                    schedule.date = scheduleMap["date"].toString()
                    schedule.time = scheduleMap["time"].toString()
                    schedule.title = scheduleMap["title"].toString()
                    schedule.description = scheduleMap["description"].toString()
                    schedule.location = scheduleMap["location"].toString()
                    schedule.banner_image = scheduleMap["banner_image"].toString()
                    schedule.speaker_id = scheduleMap["speaker_id"].toString()
                    schedule.isfavorite = scheduleMap["isfavorite"].toString()

                    //Presenters
                    val presenterList: ArrayList<LinkedTreeMap<*, *>> = scheduleMap["presenters"] as ArrayList<LinkedTreeMap<*, *>>
                    for (p in presenterList.indices) {
                        val presenter: ScheduleList.Presenters = ScheduleList.Presenters()
                        val presenterMap = presenterList[p]

                        presenter.speakerid = presenterMap["speakerid"].toString()
                        presenter.name = presenterMap["name"].toString()
                        presenter.profile_pic = presenterMap["profile_pic"].toString()
                        presenter.title = presenterMap["title"].toString()
                        presenter.bio = presenterMap["bio"].toString()
                        // The only field with a fallback: when absent it becomes an empty string
                        // instead of "null".
                        presenter.sessions_linked = presenterMap["sessions_linked"]?.toString() ?: ""

                        //Add List
                        schedule.presenters.add(presenter)
                    }


                    val tagList: ArrayList<LinkedTreeMap<*, *>> = scheduleMap["schedule_tag"] as ArrayList<LinkedTreeMap<*, *>>
                    for (t in tagList.indices) {
                        val tag: ScheduleList.ScheduleTag = ScheduleList.ScheduleTag()
                        val tagMap = tagList[t]

                        tag.schedule_tagid = tagMap["schedule_tagid"].toString()
                        tag.schedule_tagname = tagMap["schedule_tagname"].toString()

                        //Add List
                        schedule.schedule_tag.add(tag)
                    }


                    val levelsList: ArrayList<LinkedTreeMap<*, *>> = scheduleMap["levels"] as ArrayList<LinkedTreeMap<*, *>>
                    for (t in levelsList.indices) {
                        val levels: ScheduleList.Levels = ScheduleList.Levels()
                        val levelsMap = levelsList[t]

                        levels.level_id = levelsMap["level_id"].toString()
                        levels.level_name = levelsMap["level_name"].toString()

                        //Add List
                        schedule.levels.add(levels)
                    }

                    val diplomaList: ArrayList<LinkedTreeMap<*, *>> = scheduleMap["diploma"] as ArrayList<LinkedTreeMap<*, *>>
                    for (t in diplomaList.indices) {
                        val diploma: ScheduleList.Diploma = ScheduleList.Diploma()
                        val diplomaMap = diplomaList[t]

                        diploma.educationid = diplomaMap["educationid"].toString()
                        diploma.title = diplomaMap["title"].toString()
                        diploma.description = diplomaMap["description"].toString()
                        diploma.type = diplomaMap["type"].toString()


                        //Add List
                        schedule.diploma.add(diploma)
                    }

                    // Filtering step: for example, with idList ["s2"] and a 9:00 slot holding s1
                    // and s2, only s2 is added and the slot and day are flagged. An id listed
                    // twice adds the same schedule twice.
                    for (i in idList.indices) {
                        //Compare Lists
                        if (idList.get(i).equals(schedule.scheduleid)) {
                            LOG.d(" ID_LIST --> ${idList.get(i)}")
                            LOG.d(" SCHEDULE_ID --> ${schedule.scheduleid}")

                            //Week Day Set true
                            dayList.setDay(true)

                            //Day Time Set true
                            times.setTime(true)

                            //Set True In Schedule
                            schedule.isSchedule().value = true

                            //Add Schedule
                            times.schedules.add(schedule)
                        }
                    }
                    LOG.d("TIMES_SCHEDULE_LIST --> " + times.schedules.size)
                }

                // Slots where setTime(true) was called are kept; a slot with no matching session
                // has nothing set on it here, so it is kept only if a new TimesList already
                // reports true.
                if (times.isTime()) {
                    //Add In Days
                    dayList.times.add(times)
                }
                LOG.d("DAYS_TIME_LIST --> " + dayList.times.size)
            }

            // Days follow the same rule, so a weekday with no saved session gets no chip.
            if (dayList.isDay()) {
                //Days Add In Week
                weekDaysList.add(dayList)
            }

            LOG.d("TIMES_LIST --> " + weekDaysList.size)
        }

        //List Update
        weekList.clear()
        // This single replace is what triggers recomposition of everything reading weekList.
        weekList.addAll(weekDaysList)


        // With one day left, it must be selected; for example, three days with index 2 shrinking
        // to one day resets the index to 0.
        if (weekList.size == 1) {
            weekIndex.value = 0
        }

        // Catches an index left one past the end. For example, three days with index 2 dropping to
        // two days resets it to 0. A larger drop, such as four days at index 3 falling to two,
        // resets nothing here, and the guard in the session list hides the content instead.
        if (weekList.size == weekIndex.value) {
            weekIndex.value = 0
        }
    }

    //Header View
    @Composable
    fun PersonalScheduleTopBar() {
        // Header bar 100dp tall, with only the bottom corners rounded to match the Surface that
        // contains it.
        TopAppBar(
            modifier = Modifier
                .height(100.dp)
                .clip(RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp),
        ) {
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .height(150.dp)
                    .padding(0.dp)
            ) {
                // Passes the ConstraintLayout scope, an empty callback and this activity to
                // PersonalScheduleTopBarLayout.
                PersonalScheduleTopBarLayout(this, {}, this@PersonalScheduleActivity)
            }
        }
    }


    //Screen View
    @Composable
    fun PersonalScheduleContent() {
        // remember returns the same weekList instance, so later clear and addAll calls on it still
        // drive recomposition here.
        val todayList = remember { weekList }

        //Screen Content
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Surface(
                shape = RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)
            ) {
                ConstraintLayout(
                    Modifier
                        .fillMaxWidth()
                        .height(100.dp)
                        .padding(0.dp)
                ) {
                    // call topBar function
                    PersonalScheduleTopBar()
                }
            }

            // The negative offset lifts the chip row 20dp so it overlaps the rounded header.
            LazyRow(
                contentPadding = PaddingValues(16.dp, 0.dp),
                modifier = Modifier
                    .offset(y = (-20).dp)
            ) {
                items(todayList.size) {
                    // A chip is drawn as selected when its position equals weekIndex; a tap routes
                    // its position through ListClick.
                    WeekDayCard(todayList[it].day, it == weekIndex.value) { ListClick(it) }
                }
            }

            LazyColumn(
                modifier = Modifier
                    .padding(10.dp, 10.dp, 10.dp, 10.dp)
            ) {
                // The selected day's slots, each followed by its saved sessions.
                if (weekIndex.value < todayList.size) {
                    // For the selected day, each time slot becomes a header item followed by one
                    // item per saved session in that slot.
                    todayList[weekIndex.value].times.forEach { time ->
                        item { ScheduleTimeListItem(time) }
                        items(time.schedules.size) {
                            val schedule = time.schedules[it]
                            // Passes the session's isSchedule flag and this activity, whose
                            // ScheduleInterface method PersonalSchedule receives removal
                            // callbacks.
                            ScheduleListItem(true, schedule, schedule.isSchedule().value, this@PersonalScheduleActivity)
                        }
                    }
                }
            }

            // The empty image appears only when no day has a saved session; it is placed after the
            // empty LazyColumn in the column.
            if (todayList.size == 0) {
                Image(
                    painter = painterResource(R.drawable.empty_list),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(0.dp, 0.dp, 0.dp, 60.dp)
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit
                )
            }


        }
    }


    //Success Task
    override fun successTask(result: String?, response_code: Int) {
        // Only request code 19 is handled, the code DeleteToFavorite passes to callEnque; replies
        // with any other code are only logged.
        LOG.d("RESULT --> $result")

        //Delete Favorite
        if (response_code == 19) {
            try {
                // A malformed reply, or a null message reaching the !! below, throws inside this
                // try and is only logged.
                val favoriteModel = Gson().fromJson(result, FavoriteSchedule::class.java)

                val success = favoriteModel.getSuccess()
                val message = favoriteModel.message
                val errorcode = favoriteModel.getErrorcode()

                LOG.d("Favorite -->  "+ success)

                // On success, or on any other error code, nothing further happens; the list was
                // already rebuilt before the request was sent.
                if (!success && errorcode == 99) {
                    //TokenExpire
                    TokenExpire(message!!)
                }


            } catch (e: java.lang.Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

    //TokenExpire
    fun TokenExpire(message : String) {
        // Reads the firebase token and remembered login values before sharedPrefClear, because
        // clearing first would lose them. It restores them afterwards and then switches to the
        // login screen.
        val activity = this@PersonalScheduleActivity
        val mySharedPrefs = MySharedPrefs(activity)
        Utility.showToast(activity, message)
        val mainIntent = Intent(activity, LoginActivity::class.java)


        //Firebase Token
        val firebase_token = mySharedPrefs.getString(this@PersonalScheduleActivity, "firebase_token", "")!!

        //Login Credentials
        val rememberLogin = mySharedPrefs.getBoolean(this@PersonalScheduleActivity, "remember_login", false)
        val rememberEmail = mySharedPrefs.getString(this@PersonalScheduleActivity, "remember_email", "")!!
        val rememberPWD = mySharedPrefs.getString(this@PersonalScheduleActivity, "remember_pwd", "")!!

        LOG.d("LOGIN_REMEMBER --> $rememberLogin")
        LOG.d("LOGIN_EMAIL --> $rememberEmail")

        //Preference Clear
        mySharedPrefs.sharedPrefClear(this@PersonalScheduleActivity)

        //Login Credentials
        if (rememberLogin) {
            // Remembered credentials survive only when rememberLogin was true; otherwise they stay
            // cleared.
            mySharedPrefs.setString(activity, "remember_email", rememberEmail)
            mySharedPrefs.setString(activity, "remember_pwd", rememberPWD)
            mySharedPrefs.setBoolean(activity, "remember_login", rememberLogin)
        }

        //Firebase Token
        mySharedPrefs.setString(this@PersonalScheduleActivity, "firebase_token", firebase_token)


        // finish removes this screen so back from the login screen does not return to it.
        startActivity(mainIntent)
        finish()
    }


    //Failure Task
    override fun failureTask(message: String?, response_code: Int) {
        // Failures are only logged; there is no retry, and the list stays as it was rebuilt before
        // the request.
        LOG.d("MESSAGE --> $message")

    }


    //Get Index
    override fun ListClick(indexs: Int) {
        // There is no bounds check here; valid values come from the chip positions, which range
        // over todayList.size.
        weekIndex.value = indexs
        LOG.d("WEEK_INDEX_VAL --> $indexs")
    }

    //ScheduleInterface
    override fun PersonalSchedule(schedule_id : String, isAdd : Boolean) {
        //List Create
        addWeekList()

        //Delete Favorite
        DeleteToFavorite(schedule_id)
    }


    //DeleteToFavorite
    fun DeleteToFavorite(schedule_id : String) {
        // Called by PersonalSchedule right after addWeekList, so the screen is rebuilt from
        // preferences without waiting for this request's reply.
        val context = this@PersonalScheduleActivity
        val mySharedPrefs = MySharedPrefs(context)

        try {
            val retrofitClient = RetrofitClient.getInstance()
            // A null client or API object throws on the !!, which the catch below logs, so no
            // request is sent.
            val apiService: ApiService = retrofitClient!!.api("https://www.schedule-host.example/api/")!!
                .create(ApiService::class.java)

            // Base parameters come from MyConstant.hashMapApi, with the session's id added for the
            // server.
            val param: HashMap<String, String> = MyConstant.hashMapApi(context)
            param["schedule_id"] = schedule_id


            retrofitClient.setCall(
                apiService.deleteFavoriteSchedule(
                    param,
                    "application/x.ew.trade_show+json",
                    "Bearer "+mySharedPrefs.getString(context, "token", ""),
                )
            )
            // Request code 19 is what successTask matches to recognise this reply.
            retrofitClient.callEnque(
                context, "",
                false, "", true,
                19, this@PersonalScheduleActivity
            )
        } catch (e: java.lang.Exception) {
            LOG.d("DELETE_FAVORITE --> " + e.message)
            e.printStackTrace()
        }
    }



    /**
     * Back opens HomeScreenActivity and finishes this screen, so it does not stay in the back
     * stack.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
            Intent(this@PersonalScheduleActivity, HomeScreenActivity::class.java)
        )
        finish()
    }

    /**
     * Screen tracking repeats on every return to the foreground; on first launch this follows the
     * same call made in onCreate.
     */
    override fun onResume() {
        super.onResume()

        MyApplication.setScreenTracking(
            this@PersonalScheduleActivity,
            "MySchedule",
            "PersonalScheduleActivity"
        )
    }
}
