/*
 * Shows one presenter's profile and the sessions they are linked to, and lets the user add or
 * remove those sessions from a personal schedule through the API. onCreate reads the presenter and
 * the session list from the launching intent and stores the sessions in shared preferences.
 * newSessionsList then rebuilds them from there into a Compose state list, marking each one
 * already in the stored schedule-id list. A favourite toggle arrives through PersonalSchedule,
 * which rebuilds that list and sends an add or delete request tagged 18 or 19. The tag routes the
 * response in successTask, where an error code of 99 ends the session through TokenExpire.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.ScheduleInterface
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.FavoriteSchedule
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson
import com.skydoves.landscapist.glide.GlideImage
import java.util.ArrayList
import java.util.HashMap

class HomePresentersDetailActivity : ComponentActivity(),ScheduleInterface,RetrofitTaskListener {
    /**
     * Starts as an empty presenter and is replaced only when the intent carries a non-null
     * SPEAKER_DETAIL extra, so the screen can render with blank fields.
     */
    var speakerDetail   = PresentersList.DataList.Presenter()
    /**
     * Compose state list that newSessionsList clears and refills in place, so any composable
     * holding it recomposes after a rebuild.
     */
    var prefsScheduleList     = mutableStateListOf<ScheduleList>()
    /**
     * Sessions from the SCHEDULE extra; stays empty when the extra is absent or null.
     */
    var scheduleList    = ArrayList<ScheduleList>()
    /**
     * Schedule ids already in the user's personal schedule, reloaded from preferences on every
     * rebuild.
     */
    val idList          = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this,"PresentersDetail","PresentersDetailActivity")
        val prefs       = MySharedPrefs(this)
        val intent      = getIntent()

        if (intent.hasExtra("SPEAKER_DETAIL")) {
            if(intent.getParcelableExtra<Parcelable>("SPEAKER_DETAIL") != null) {
                speakerDetail = intent.getParcelableExtra("SPEAKER_DETAIL")!!
                LOG.d("SPEAKER_DETAIL --> "+speakerDetail.name)
            }
        }

        if (intent.hasExtra("SCHEDULE")) {
            if(intent.getParcelableArrayListExtra<ScheduleList>("SCHEDULE") != null) {
                scheduleList = intent.getParcelableArrayListExtra("SCHEDULE")!!
                LOG.d("SCHEDULE_LIST --> "+scheduleList.size)
            }
        }

        // Must run before setContent: newSessionsList reads the sessions back from this key.
        // Without a SCHEDULE extra an empty list is stored, so an earlier presenter's sessions are
        // not shown.
        prefs.setModelList(this,"preference_speaker_Schedule",scheduleList)

        setContent {
            // Built once: the list is state, and rebuilding it on every composition would
            // recompose without end.
            ExploreSpeakerDetailScreen(remember { newSessionsList() })
        }
    }

    @Composable
    fun ExploreSpeakerDetailScreen(scheduleList: SnapshotStateList<ScheduleList>) {
        Scaffold(
            topBar = {
                SpeakerDetailTopBar()
            })
        { padding -> SpeakerDetailContent(scheduleList) }
    }
    @Composable
    fun SpeakerDetailTopBar() {
        TopAppBar(
            modifier            = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart    = 0.dp,
                        topEnd      = 0.dp,
                        bottomEnd   = 20.dp,
                        bottomStart = 20.dp
                    )
                ),
            backgroundColor     = colorPrimary,
            contentPadding      = PaddingValues(0.dp),
        ) {
            ConstraintLayout(
                modifier        = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {SpeakerDetailConstraintContent(this@HomePresentersDetailActivity)}
        }
    }

    @Composable
    fun SpeakerDetailContent(scheduleList: SnapshotStateList<ScheduleList>) {
        val scrollState = rememberScrollState()
        Column (
            modifier       = Modifier
                .padding(
                    start       = 0.dp,
                    top         = 12.dp,
                    end         = 0.dp,
                    bottom      = 0.dp
                )
        ) {
            // Loads the profile picture with Glide at 200dp square; a failed load shows the
            // default user drawable.
            GlideImage(
                imageModel      = speakerDetail.profile_pic,
                modifier        = Modifier
                    .width(200.dp)
                    .align(Alignment.CenterHorizontally)
                    .height(200.dp)
                    .clip(RoundedCornerShape(10.dp)),
                error           = painterResource(id = R.drawable.iv_default_user)
            )
            Text(
                text           = speakerDetail.name,
                modifier       = Modifier
                    .fillMaxWidth()
                    .offset(x = 0.dp, y = 1.dp),
                color          = black,
                fontSize       = 20.sp,
                fontWeight     = FontWeight.Medium,
                textAlign      = TextAlign.Center
            )
            Text(
                text           = speakerDetail.title,
                modifier       = Modifier
                    .fillMaxWidth()
                    .padding(
                        start          = 50.dp,
                        top            = 0.dp,
                        end            = 50.dp,
                        bottom         = 0.dp
                    )
                    .offset(x = 0.dp, y = (-2).dp),
                color          = com.lanlenor.usc.ui.theme.speakeDetailText,
                fontSize       = 12.sp,
                fontWeight     = FontWeight.Medium,
                textAlign      = TextAlign.Center
            )
            // Line breaks in the bio become <br> tags before the text goes to the update function
            // of the AndroidView.
            val summery = speakerDetail.bio.replace("\n","<br>")
            // The weight with fill=false lets the bio view take at most the height the other,
            // unweighted children leave over, and verticalScroll makes a long bio scroll inside
            // that space instead of pushing the session list off screen.
            AndroidView(
                modifier        = Modifier
                    .fillMaxWidth()
                    .weight(0.5f, false)
                    .verticalScroll(scrollState)
                    .padding(
                        start = 15.dp,
                        top = 0.dp,
                        end = 15.dp,
                        bottom = 0.dp
                    ),
                factory         = speakerDetailFactory(),
                update          = speakerDetailUpdate(summery,this@HomePresentersDetailActivity)
            )
            // Shown only when the linked-sessions text is not blank after trimming, so a value of
            // spaces alone adds no empty block.
            if (speakerDetail.sessions_linked.trim().length > 0) {
                Column(
                    modifier           = Modifier
                        .padding(10.dp)
                ) {
                    Text(
                        text             = speakerDetail.sessions_linked,
                        modifier         = Modifier
                            .padding(
                                start            = 15.dp,
                                top              = 0.dp,
                                end              = 15.dp,
                                bottom           = 0.dp
                            ),
                        color            = com.lanlenor.usc.ui.theme.textBlack,
                        fontSize         = 14.sp,
                        fontWeight       = FontWeight.Normal
                    )
                }
            }
            // The heading follows the list passed in: with no sessions there is no "sessions"
            // title.
            if(scheduleList.size > 0) {
                Text(
                    text           = stringResource(id = R.string.sessions),
                    modifier       = Modifier
                        .padding(
                            start            = 15.dp,
                            top              = 0.dp,
                            end              = 0.dp,
                            bottom           = 0.dp
                        ),
                    color          = black,
                    fontSize       = 18.sp,
                    fontWeight     = FontWeight.SemiBold,
                    textAlign      = TextAlign.Start
                )
            }
            // This second call clears and refills the same state list the activity holds and
            // returns that object, so the parameter and this value refer to one list.
            val newSessions   = remember { newSessionsList() }

            LazyColumn(
                modifier           = Modifier
                    .defaultMinSize(minHeight = 50.dp)
                    .padding(
                        start            = 10.dp,
                        top              = 0.dp,
                        end              = 10.dp,
                        bottom           = 10.dp
                    )
            ) {
                // Items get this activity, which also implements ScheduleInterface.
                speakerDetailItems(scheduleList = newSessions,this@HomePresentersDetailActivity)
            }
        }
    }
    /**
     * A false flag sends the add request and a true flag the delete request. The rebuild first
     * re-marks every session from the stored id list, and because newSessionsList returns the same
     * state list object, this assignment keeps the reference the UI already holds.
     */
    override fun PersonalSchedule(schedule_id: String, isAdd: Boolean) {
        prefsScheduleList = newSessionsList()
        if (!isAdd)
            AddToFavorite(schedule_id)
        else
            DeleteToFavorite(schedule_id)
    }

    /**
     * Builds the API service, queues an add-favourite call for the session and tags it with code
     * 18 so successTask can tell its response from a delete.
     */
    fun AddToFavorite(schedule_id: String) {
        val prefs     = MySharedPrefs(this)
        try {
            RetrofitClient.getInstance()!!.api("https://api.conference-host.example/api/")!!.create(ApiService::class.java)!!.run {
                // Common API parameters come from MyConstant.hashMapApi; the schedule id goes as
                // its own argument, and the stored token is sent as a Bearer authorisation value.
                RetrofitClient.getInstance()!!.setCall(AddFavoriteSchedule(MyConstant.hashMapApi(this@HomePresentersDetailActivity),
                    schedule_id,"application/x.ew.trade_show+json",
                    "Bearer "+ prefs.getString(this@HomePresentersDetailActivity,"token",""))!!)
                // Passing this activity as the listener routes the result to successTask or
                // failureTask.
                RetrofitClient.getInstance()!!.callEnque(this@HomePresentersDetailActivity,"",false,"",true,18,this@HomePresentersDetailActivity)
            }
        } catch (e: Exception) {
            LOG.d("ADD_FAVORITE --> "+e.message)
            e.printStackTrace()
        }
    }

    /**
     * Same flow as AddToFavorite, but the schedule id rides inside the parameter map and the call
     * is tagged 19.
     */
    fun DeleteToFavorite(schedule_id: String) {
        val prefs     = MySharedPrefs(this)
        try {
            RetrofitClient.getInstance()!!.api("https://api.conference-host.example/api/")!!.create(ApiService::class.java)!!.run {
                var params:HashMap<String,String>  = HashMap()
                // The map from hashMapApi replaces the empty one just created, and schedule_id is
                // then added to it.
                params = MyConstant.hashMapApi(this@HomePresentersDetailActivity)
                params["schedule_id"] = schedule_id
                RetrofitClient.getInstance()!!.setCall(deleteFavoriteSchedule(params,
                    "application/x.ew.trade_show+json",
                    "Bearer "+prefs.getString(this@HomePresentersDetailActivity,"token",""))!!)
                RetrofitClient.getInstance()!!.callEnque(this@HomePresentersDetailActivity,"",false,"",true,19,this@HomePresentersDetailActivity)
            }
        } catch (e: Exception) {
            LOG.d("DELETE_FAVORITE --> "+e.message)
            e.printStackTrace()
        }
    }

    // Rebuilds the sessions from the stored preference data and marks those already in the personal schedule
    fun newSessionsList(): SnapshotStateList<ScheduleList> {
        val prefs    = MySharedPrefs(this)
        val list     = arrayListOf<ScheduleList>()

        // Cleared first so ids from an earlier rebuild do not linger when the stored list shrinks
        // or is missing.
        idList.clear()
        if(prefs.getStringList(this, "preference_schedule_id_list") != null) {
            if(prefs.getStringList(this, "preference_schedule_id_list")!!.size > 0) {
                idList.addAll(prefs.getStringList(this, "preference_schedule_id_list")!!)
            }
        }
        LOG.d("ID_LIST --> "+idList.size)

        // Cleared in place, not replaced, so composables observing this list see the rebuild.
        prefsScheduleList.clear()
        // The stored entries come back as generic Gson maps, not ScheduleList objects, which is
        // why each field is pulled out by key below.
        var sizeOfSession = prefs.getModelList(this,"preference_speaker_Schedule").size
        var sessionDay    = 0
        // The size check guards the do-while, which would otherwise read index 0 of an empty list.
        if (sizeOfSession > 0) {
            do {
                val list1       = ScheduleList()
                val map         = prefs.getModelList(this,"preference_speaker_Schedule")[sessionDay] as com.google.gson.internal.LinkedTreeMap<*,*>
                // toString on a missing key gives the text "null", not a Kotlin null, so absent
                // fields become that string.
                val scheduleid  = map["scheduleid"].toString()
                val date        = map["date"].toString()
                val time        = map["time"].toString()
                val title       = map["title"].toString()
                val description = map["description"].toString()
                val location    = map["location"].toString()
                val banner_image= map["banner_image"].toString()
                val speaker_id  = map["speaker_id"].toString()
                val isSchedule  = map["isSchedule"]
                // levels and presenters are cast straight to lists, so an entry lacking either key
                // throws a cast exception that nothing here catches.
                val levels      = map["levels"] as ArrayList<*>
                var sizeOfLevels  = levels.size
                var sizeLevels    = 0
                if (sizeOfLevels > 0) {
                    do {
                        val list4                  = ScheduleList.Levels()
                        val map3                   = levels[sizeLevels] as com.google.gson.internal.LinkedTreeMap<*,*>
                        val level_id               = map3["level_id"].toString()
                        val level_name             = map3["level_name"].toString()
                        list4.level_id                 = level_id
                        list4.level_name               = level_name
                        list1.levels.add(list4)

                        LOG.d("LEVEL --> "+level_name)

                        sizeLevels++
                    } while (sizeLevels < sizeOfLevels)
                }

                val presenters      = map["presenters"] as ArrayList<*>
                var sizeOfPresenters = presenters.size
                var sizePresenter    = 0
                if (sizeOfPresenters > 0) {
                    do {
                        val list5                  = ScheduleList.Presenters()
                        val map4                   = presenters[sizePresenter] as com.google.gson.internal.LinkedTreeMap<*,*>
                        val speakerid              = map4["speakerid"].toString()
                        val name                   = map4["name"].toString()
                        val profile_pic            = map4["profile_pic"].toString()
                        val title                  = map4["title"].toString()
                        val bio                    = map4["bio"].toString()
                        // sessions_linked is the one presenter field checked for null, giving an
                        // empty string so the trim check in the UI hides it.
                        val sessions_linked        = map4["sessions_linked"]
                        list5.speakerid                = speakerid
                        list5.name                     = name
                        list5.profile_pic              = profile_pic
                        list5.title                    = title
                        list5.bio                      = bio
                        if(sessions_linked != null) {
                            list5.sessions_linked          = sessions_linked.toString()
                        } else {
                            list5.sessions_linked          = ""
                        }
                        list1.presenters.add(list5)

                        sizePresenter++
                    } while (sizePresenter < sizeOfPresenters)
                }
                list1.scheduleid     = scheduleid
                list1.date           = date
                list1.time           = time
                list1.title          = title
                list1.banner_image   = banner_image
                list1.speaker_id     = speaker_id
                // Every session starts unmarked and is marked only if its id matches an entry in
                // idList. Example: ids ["12","40"] and scheduleid "40" give true, and "41" stays
                // false. A repeated id just sets true again.
                list1.isSchedule().value = false
                list1.description    = description
                list1.location       = location
                val sizeOfList       = idList.size
                var scheduleByID     = 0
                if (sizeOfList > 0) {
                    do {
                        if(idList[scheduleByID] == list1.scheduleid) {
                            list1.isSchedule().value = true
                        }
                        scheduleByID++
                    } while (scheduleByID < sizeOfList)
                }
                prefsScheduleList.add(list1)
                sessionDay++
            } while (sessionDay < sizeOfSession)
        }

        // A plain copy is written back under the same key, so the next rebuild reads these updated
        // entries.
        list.clear()
        list.addAll(prefsScheduleList)
        prefs.setModelList(this,"preference_speaker_Schedule",list)
        return prefsScheduleList
    }

    /**
     * Both blocks parse the body as FavoriteSchedule and differ only in the request code they
     * accept, 18 for add and 19 for delete. A failed response with errorcode 99 sends the user to
     * login; any other failure is only logged.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("FAVORITE_RESULT -->"+result)
        try {
            if(response_code == 18) {
                val gson           = Gson()
                // Gson returns null for a null body, so the getSuccess call then throws and the
                // catch below logs it.
                val favoriteData   = gson.fromJson(result, FavoriteSchedule::class.java)
                val success        = favoriteData.getSuccess()
                val message        = favoriteData.message
                val errorcode      = favoriteData.getErrorcode()
                LOG.d("Favorite -->  "+success)
                if (!success)
                    when (errorcode) {
                        99 -> TokenExpire(message)
                    }
            }
        } catch (e: Exception) {
            LOG.d("MESSAGE -->  "+e.message)
            e.printStackTrace()
        }

        // Kept in its own try so a parse failure in the add branch does not stop this check.
        try {
            if(response_code == 19) {
                val gson           = Gson()
                val favoriteData   = gson.fromJson(result, FavoriteSchedule::class.java)
                val success        = favoriteData.getSuccess()
                val message        = favoriteData.message
                val errorcode      = favoriteData.getErrorcode()
                LOG.d("Favorite -->  "+success)
                if (!success)
                    when (errorcode) {
                        99 -> TokenExpire(message)
                    }
            }
        } catch (e: Exception) {
            LOG.d("MESSAGE -->  "+e.message)
            e.printStackTrace()
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
    }

    /**
     * Shows the server message, wipes all shared preferences and opens the login screen. The
     * Firebase token and, when "remember login" is set, the remembered email, password and flag
     * are read beforehand and written back after the wipe.
     */
    fun TokenExpire(message: String) {
        val mContext   = this
        val prefs      = MySharedPrefs(mContext)

        Utility.showToast(mContext,message)
        val login1     = Intent(mContext, LoginActivity::class.java)
        val fbToken    = prefs.getString(mContext, "firebase_token","")!!
        val isRemember = prefs.getBoolean(mContext, "remember_login",false)
        val email      = prefs.getString(mContext, "remember_email","")!!
        val password   = prefs.getString(mContext, "remember_pwd","")!!

        LOG.d("LOGIN_REMEMBER --> "+isRemember)
        LOG.d("LOGIN_EMAIL --> "+email)

        // The values saved above must be read before this clear, or they would be lost.
        prefs.sharedPrefClear(mContext)
        if (isRemember) {
            prefs.setString(mContext, "remember_email", email)
            prefs.setString(mContext, "remember_pwd", password)
            prefs.setBoolean(mContext, "remember_login", isRemember)
        }
        prefs.setString(mContext, "firebase_token", fbToken)
        // finish removes this screen so Back does not return to it after logout.
        startActivity(login1)
        finish()
    }

    /**
     * Only the SlideOutRight case is handled; it overrides the pending transition with the two
     * slide animations.
     */
    fun animateActivity(transition: ActivityTransitions) {
        when (transition) {
            ActivityTransitions.SlideOutRight -> overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left)
        }
    }

    /**
     * Repeats the screen-tracking call from onCreate each time the activity comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this,"PresentersDetail","PresentersDetailActivity")
    }
}
