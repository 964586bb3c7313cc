/*
 * Shows a presenters screen that lists speaker sections and lets the user filter speakers by name.
 * On start, getForceUpdate compares a stored speakers timestamp with the current UTC time. It then
 * either reads the cached list from shared preferences through getSpeakerList or fetches it
 * through gePresentersApi, whose reply comes back to successTask with request code 6. Both paths
 * fill the shared presentersList and notify the title adapter, and the search box builds
 * searchList from that same list. An error code of 99 in a reply clears the session through
 * TokenExpire and opens the login screen.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.compose.rememberNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeNewActivity.Adapter.PresenterTitleAdapter
import com.lanlenor.usc.ui.HomeNewActivity.Adapter.PresenterUserListAdapter
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.transparent
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone
import retrofit2.Retrofit

/**
 * The activity is its own RetrofitTaskListener, so network replies arrive in successTask and
 * failureTask on this instance.
 */
class HomePresentersActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Filled from the "title" intent extra inside setContent; the !! means the activity must be
     * started with that extra present.
     */
    @JvmField
    var title = ""
    var sharedPrefs: MySharedPrefs? = null
    /**
     * Set only when the stored speakers timestamp is later than the current time; its negation is
     * passed as the third argument of callEnque.
     */
    var isPresenterUpdate = false
    /**
     * Sections shown by the title list. successTask appends to it, getSpeakerList clears and
     * refills it, and the search filter reads it.
     */
    private val presentersList = java.util.ArrayList<PresentersList.DataList>()
    /**
     * Replaced in the non-search AndroidView factory by an adapter bound to presentersList; until
     * that factory runs, notifications go to this no-argument instance.
     */
    private var adapter = PresenterTitleAdapter()
    /**
     * Replaced in the search AndroidView factory by an adapter bound to searchList, which is the
     * instance the search box notifies afterwards.
     */
    private var searchAdapter = PresenterUserListAdapter()
    /**
     * One list reused for every search. It is cleared and refilled on each keystroke and handed by
     * reference to the search adapter.
     */
    private val searchList = java.util.ArrayList<PresentersList.DataList.Presenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this,getString(R.string.presenters),"PresentersActivity")
        sharedPrefs = MySharedPrefs(this)
        // Runs before setContent, so cached data loaded here is already in presentersList when the
        // list view's factory builds its adapter over it.
        getForceUpdate()
        setContent {
            ExplorePresenterScreen()
            val intent = getIntent()
            // Read inside the composition, so it is assigned again whenever this content
            // recomposes.
            title = intent.getStringExtra("title")!!
        }
    }


    /**
     * CHECK THE FORCE UPDATE API JSON FROM LOCAL SHARED-PREFS FOR RELOAD THE DATA
     * */
    fun getForceUpdate() {
        val context = this@HomePresentersActivity
        // The stored force-update object comes back untyped as a Gson LinkedTreeMap. Null means
        // nothing was saved, and that case goes straight to a fetch when online.
        val bean =
            sharedPrefs!!.getModelData(
                context,
                "force_update"
            ) as LinkedTreeMap<String, Any>?
        if (bean != null) {
            val forceupdate = Forceupdate()
            // A missing key gives the text "null" from toString, which passes the blank check
            // below and reaches the parse step.
            forceupdate.speakers = bean["speakers"].toString()
            LOG.d("SPEAKER --> " + forceupdate.speakers)
            // Builds the current time in UTC as text in the API date format. Both branches yield
            // the same string; the first uses java.time on API 26 and later.
            var date_time = ""
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val local_date_time = LocalDateTime.now()
                date_time = local_date_time.atZone(ZoneId.systemDefault())
                    .withZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime().format(
                        DateTimeFormatter.ofPattern(
                            getString(R.string.api_output_date_format)
                        )
                    )
                LOG.d("DATE_TIME --> $date_time")
            } else {
                val utc_format = SimpleDateFormat(getString(R.string.api_output_date_format))
                utc_format.timeZone = TimeZone.getTimeZone("UTC")
                date_time = utc_format.format(Date())
            }
            // Neither this parser nor the one for the stored value has a zone set, so both texts
            // are read in the same device zone and compare on equal terms.
            val format = SimpleDateFormat(getString(R.string.api_output_date_format))
            val date = format.parse(date_time)
            // With no timestamp there is nothing to compare, so the list is loaded from the server
            // when online; offline it stays empty.
            if (forceupdate.speakers == null||forceupdate.speakers.trim().length==0) {
                if (Utility.isNetworkAvailable(context)) {
                    gePresentersApi()
                }
            } else {
                // An unparsable timestamp yields null instead of throwing and is handled like an
                // empty one.
                val temp_date = try {
                    format.parse(forceupdate.speakers)
                } catch (e: ParseException) {
                    null
                }
                // A stored time later than now marks the list as changed and forces a fetch. An
                // equal or earlier time means the cache is current, so it is read locally.
                if (temp_date == null) {
                    if (Utility.isNetworkAvailable(context)) {
                        gePresentersApi()
                    }
                } else if (temp_date.after(date)) {
                    isPresenterUpdate = true
                    if (Utility.isNetworkAvailable(context)) {
                        gePresentersApi()
                    }
                } else {
                    getSpeakerList()
                }
            }
        } else {
            if (Utility.isNetworkAvailable(context)) {
                gePresentersApi()
            }
        }
    }

    @Composable
    fun ExplorePresenterScreen() {
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        val navController = rememberNavController()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = { ExplorePresenterTopBar() },
            content = { ExplorePresenterContent() },
        )
    }

    @Composable
    fun ExplorePresenterTopBar() {
        TopAppBar(
            modifier = Modifier.clip(RoundedCornerShape(0.dp,0.dp,20.dp,20.dp)),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {
                // Fills the top bar from a helper that takes the constraint scope, an empty
                // callback and this activity, then invokes what that helper returns.
                ExplorePresenterTopBarConstraintLayoutContent(this, {}, this@HomePresentersActivity)()
            }
        }

    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ExplorePresenterContent() {
        val scrollState = rememberLazyListState(0, 0)
        // Kept across recompositions; changing it between empty and non-empty swaps which
        // AndroidView is shown below.
        var searchText by remember { mutableStateOf("") }


        // KEYBOARD
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {

                Image(
                    painter =  painterResource(R.drawable.search_blue),
                    contentDescription = "",
                    modifier = Modifier
                        .height(20.dp)
                        .width(20.dp)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )

                Divider(
                    modifier = Modifier
                        .padding(4.dp)
                        .width(1.dp)
                        .height(25.dp), color = colorPrimaryDark
                )

                BasicTextField(value = searchText,
                    onValueChange = {

                        searchText = it
                        searchList.clear()
                        if (presentersList.size > 0) {
                            // Rebuilds searchList from scratch. Every speaker in every section
                            // whose name contains the typed text, ignoring case, is added, so
                            // typing "an" matches both "Anna" and "Dean".
                            for (k in presentersList.indices) {
                                if (presentersList[k].speaker.size > 0) {
                                    for (i in presentersList[k].speaker.indices) {
                                        if (presentersList[k].speaker[i].name.contains(it, true)) {
                                            searchList.add(presentersList[k].speaker[i])
                                            LOG.d("SEARCH " + searchList.size)
                                        }
                                    }
                                }
                            }
                        }
                        searchAdapter.notifyDataSetChanged()

                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = transparent),
                    readOnly = false,
                    textStyle = LocalTextStyle.current.copy(
                        color = colorPrimaryDark,
                        fontSize = 20.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    maxLines = Int.MAX_VALUE,
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
            }

            // Non-empty text shows the search results. Each branch inflates the same layout and
            // creates its adapter in a factory that runs when that view enters the composition,
            // and the empty update block leaves later recompositions untouched.
            if (searchText.length > 0) {
                // Pull-to-refresh is switched off for search results.
                AndroidView(factory = {
                    val view = LayoutInflater.from(this@HomePresentersActivity)
                        .inflate(R.layout.chat_user_layout, null, false)
                    val recyclerView = view.findViewById<RecyclerView>(R.id.userListRcv)!!
                    recyclerView.layoutManager = LinearLayoutManager(this@HomePresentersActivity)
                    val swipeRefreshLayout =
                        view.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!
                    searchAdapter = PresenterUserListAdapter(this@HomePresentersActivity, searchList)
                    recyclerView.adapter = searchAdapter
                    swipeRefreshLayout.isRefreshing = false
                    swipeRefreshLayout.isEnabled = false
                    view
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    update = {

                    })

            }else {
                // The default view binds the title adapter to presentersList, so adding to that
                // list and notifying the adapter is enough to show new sections.
                AndroidView(factory = {
                    val view = LayoutInflater.from(this@HomePresentersActivity)
                        .inflate(R.layout.chat_user_layout, null, false)
                    val recyclerView = view.findViewById<RecyclerView>(R.id.userListRcv)!!
                    recyclerView.layoutManager = LinearLayoutManager(this@HomePresentersActivity)
                    val swipeRefreshLayout =
                        view.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!
                    adapter = PresenterTitleAdapter(this@HomePresentersActivity, presentersList)
                    recyclerView.adapter = adapter
                    swipeRefreshLayout.setOnRefreshListener {
                        // The refresh gesture only stops the spinner; it reloads nothing.
                        swipeRefreshLayout.isRefreshing = false
                    }
                    view
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
                    update = {

                    })

            }
        }
    }

    /**
     * Queues the speakers request with the header map from MyConstant and a vendor JSON accept
     * type. The reply reaches successTask or failureTask tagged with 6.
     */
    fun gePresentersApi() {
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val retrofit: Retrofit? = retrofitClient?.api("https://www.events.example/api/")
            val apiService: ApiService? = retrofit?.create(ApiService::class.java)
            // If the client or service is null, the !! throws; the catch below logs the error and
            // no request is sent.
            retrofitClient!!.setCall(
                apiService!!.getSpeakersList(
                    MyConstant.hashMapApi(
                        this@HomePresentersActivity
                    ), "application/x.ew.trade_show+json"
                )
            )
            // The third argument is the negated isPresenterUpdate, and 6 is the request code that
            // successTask checks for.
            retrofitClient.callEnque(
                this@HomePresentersActivity,
                "",
                !isPresenterUpdate,
                "",
                true,
                6,
                this
            )
        } catch (e: Exception) {
            LOG.d("GET_EXHIBITORS--> " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Acts only on request code 6; replies with any other code are logged and otherwise ignored.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("RESULT --> $result")
        val prefs = MySharedPrefs(this)
        if (response_code == 6) {
            try {
                val model = Gson().fromJson(result, PresentersList::class.java)
                val success = model.success
                val message = model.message
                val errorcode = model.errorcode
                LOG.d("MESSAGE_LIST --> $message")
                // On success the sections are cached and shown; on failure only error code 99 is
                // acted on.
                if (success) {
                    val speakerList = ArrayList<PresentersList.DataList>()
                    speakerList.clear()
                    speakerList.addAll(model.data)
                    LOG.d("SPEAKER_LIST --> " + speakerList.size)
                    // Caches the sections under the key that getSpeakerList reads. A later start
                    // can then skip the network when the stored timestamp is not newer.
                    prefs.setModelList(
                        this, "preference_presenters_list",
                        speakerList
                    )
                    // Appends to presentersList without clearing it first, then notifies the
                    // adapter currently held in the field.
                    presentersList.addAll(model.data)
                    adapter.notifyDataSetChanged()
                } else {
                    // Error code 99 ends the session; any other failure code is only logged.
                    if (errorcode == 99) TokenExpire(message)
                }
            } catch (e: Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Failures are only logged, and the list keeps whatever it already held.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("RESULT --> $message")
    }

    /**
     * Shows the server message, resets stored preferences except a few kept values, opens the
     * login screen and closes this one.
     */
    fun TokenExpire(message: String) {
        val context = this@HomePresentersActivity
        val prefs = MySharedPrefs(context)
        Utility.showToast(context, message)
        val intent = Intent(context, LoginActivity::class.java)
        // Saves the values that must outlive the clear below. The push token is always restored,
        // while the remembered login is restored only when its flag is set.
        val firebaseToken = prefs.getString(context, "firebase_token", "")!!
        val rememberLogin = prefs.getBoolean(context, "remember_login", false)
        val rememberEmail = prefs.getString(context, "remember_email", "")!!
        val rememberPwd = prefs.getString(context, "remember_pwd", "")!!
        LOG.d("LOGIN_REMEMBER --> $rememberLogin")
        LOG.d("LOGIN_EMAIL --> $rememberEmail")
        // Wipes all preferences, including the cached presenters list and force-update data.
        prefs.sharedPrefClear(context)
        if (rememberLogin) {
            prefs.setString(context, "remember_email", rememberEmail)
            prefs.setString(context, "remember_pwd", rememberPwd)
            prefs.setBoolean(context, "remember_login", rememberLogin)
        }
        prefs.setString(context, "firebase_token", firebaseToken)
        startActivity(intent)
        // Finishing removes this screen, so going back from login does not return here.
        finish()
    }

    /**
     * Rebuilds presentersList from the copy cached by successTask. Entries come back as Gson
     * LinkedTreeMap objects, so each field is copied by hand, and each value goes through
     * toString, so a missing field becomes "null".
     */
    fun getSpeakerList() {
        presentersList.clear()
        val context = this@HomePresentersActivity
        // getModelList is called again for the size check, for the loop bound and for each
        // element.
        if (sharedPrefs!!.getModelList(
                context,
                "preference_presenters_list"
            ).size > 0
        ) {
            for (i in 0 until sharedPrefs!!.getModelList(
                context,
                "preference_presenters_list"
            ).size) {

                val bean = sharedPrefs!!.getModelList(
                    context,
                    "preference_presenters_list"
                )[i] as LinkedTreeMap<String, Any>
                val model = PresentersList.DataList()
                model.sortingchar = bean["sortingchar"].toString()
                // The casts require "speaker" and each "schedule" to be present as lists; a
                // missing one fails the cast and throws.
                val s_list = bean["speaker"] as ArrayList<*>
                if (s_list.size > 0) {
                    for (k in s_list.indices) {
                        val presenter = PresentersList.DataList.Presenter()
                        val b = s_list[k] as LinkedTreeMap<String, Any>
                        presenter.srnum = b["srnum"].toString()
                        presenter.name = b["name"].toString()
                        presenter.profile_pic = b["profile_pic"].toString()
                        presenter.title = b["title"].toString()
                        presenter.bio = b["bio"].toString()
                        presenter.speakerid = b["speakerid"].toString()
                        presenter.sessions_linked = b["sessions_linked"].toString()
                        presenter.affiliation = b["affiliation"].toString()
                        val schedule_list = b["schedule"] as ArrayList<*>
                        if (schedule_list.size > 0) {
                            for (j in schedule_list.indices) {
                                val scheduleList = ScheduleList()
                                val j_object = schedule_list[j] as LinkedTreeMap<String, Any>

                                scheduleList.time = j_object["time"].toString()
                                scheduleList.title = j_object["title"].toString()
                                scheduleList.scheduleid = j_object["scheduleid"].toString()
                                scheduleList.banner_image = j_object["banner_image"].toString()
                                scheduleList.location = j_object["location"].toString()
                                scheduleList.date = j_object["date"].toString()
                                scheduleList.description = j_object["description"].toString()
                                scheduleList.isfavorite = j_object["isfavorite"].toString()
                                presenter.schedule.add(scheduleList)
                            }
                        }
                        model.speaker.add(presenter)
                    }
                }
                presentersList.add(model)
                // Notifies after each section, so the list refreshes once per section rather than
                // once at the end.
                adapter.notifyDataSetChanged()
            }

            LOG.d("SPEAKER_LIST_ --> " + presentersList.size)
        } else {
            // An empty cache falls back to the server when the device is online.
            if (Utility.isNetworkAvailable(context)) {
                gePresentersApi()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Records the screen view again on each return to the foreground, as onCreate does on
        // start.
        MyApplication.setScreenTracking(this,getString(R.string.presenters),"PresentersActivity")
    }
}
