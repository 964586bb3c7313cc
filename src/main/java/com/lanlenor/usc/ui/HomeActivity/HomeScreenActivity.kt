/*
 * Runs the home screen and the drawer entries that hand off to other activities, and owns the
 * master schedule's state and its network calls. onCreate sets up preferences, draws the scaffold
 * with the update dialog beside it, then asks for the app config and a version check;
 * homeTaskListener stores the force_update stamps and badge counts and sets updateVersion, which
 * shows UpdateAlertDlg. On the schedule route, ScheduleLayout runs getScheduleForceUpdate once,
 * which picks either the server or the preference cache; both paths end in showSchedule, which
 * refills weekDaysList and the filter choice arrays. The filter functions then fill searchDaysList
 * from weekDaysList. An error code of 99, or a successful logout, goes through TokenExpire, which
 * clears preferences and returns to login.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.MapActivity.adList as mapAdList
import com.lanlenor.usc.ui.MapActivity.prefsGetAdList
import com.lanlenor.usc.ui.ChatActivity.allUserList
import com.lanlenor.usc.ui.ChatActivity.isRecent
import com.lanlenor.usc.ui.FeedbackActivity.FeedbackActivity
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.ScheduleInterface
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.schedule.DaysList
import com.lanlenor.usc.module.model.bean.schedule.FavoriteSchedule
import com.lanlenor.usc.module.model.bean.schedule.GetScheduleList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.White
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.jvm.internal.Ref
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import com.lanlenor.usc.NotNowButtonText
import com.lanlenor.usc.UpdateButtonText
import com.lanlenor.usc.module.model.bean.GetAppConfig
import com.lanlenor.usc.module.model.bean.UpdateVersion
import org.json.JSONObject

/**
 * Opens a mail app through an ACTION_VIEW mailto intent and then finishes the host activity. The
 * composition's context must be an Activity, because the `!!` below throws otherwise.
 */
@Composable
fun ContactUsScreen() {
    // The safe cast gives null when the context is not an Activity, and the `!!` on the next use
    // then throws NullPointerException.
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("mailto:membership@organization.example")
    )
    // finish() closes the host activity after the launch, so pressing back leaves the mail app for
    // whatever screen was below the host.
    actx!!.startActivity(intent)
    actx.finish()
}

/**
 * Opens WebScreenActivity on the terms page bundled in the app's assets, flagged as opened from
 * the drawer, and then finishes the host activity.
 */
@Composable
fun TermsOfServicesScreen() {
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        scaffoldState = scaffoldState,
    ) {

        // This runs inside the Scaffold's content lambda, so the launch happens when the scaffold
        // composes its body.
        val intent = Intent(actx, WebScreenActivity::class.java)
        intent.putExtra("title", stringResource(id = R.string.terms_of_services))
        // The file URL points into the APK's asset folder, so the page loads without a network
        // connection.
        intent.putExtra("link", "file:///android_asset/terms_of_service.html")
        intent.putExtra("isDrawer", true)
        actx!!.startActivity(intent)
        actx.finish()
    }
}

/**
 * Opens the EULA page from the web in WebScreenActivity. Unlike the terms screen, it sets no
 * isDrawer extra and does not finish the host activity, so the host stays under the web screen.
 */
@Composable
fun EULAScreen() {
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        scaffoldState = scaffoldState,
    ) {
        val intent = Intent(actx, WebScreenActivity::class.java)
        intent.putExtra("title", stringResource(id = R.string.eula))
        intent.putExtra("link", "https://organization.example/about/terms-of-service/")
        actx!!.startActivity(intent)
    }
}

/**
 * Opens ProfileActivity for the signed-in user. The user's own user_id is passed as CHAT_USER_ID,
 * with isDrawer set, and the host activity is then finished.
 */
@Composable
fun myProfileScreen() {
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        scaffoldState = scaffoldState,
    ) {
        val context = LocalContext.current
        val prefs = MySharedPrefs(context)
        // user_id is read with an empty default, so a missing key still yields a string; the `!!`
        // throws only if getString itself returns null.
        val myid = prefs.getString(LocalContext.current, "user_id", "")!!
        val intent = Intent(actx, ProfileActivity::class.java)
        intent.putExtra("CHAT_USER_ID", myid)
        intent.putExtra("isDrawer", true)
        actx!!.startActivity(intent)
        actx.finish()
    }
}

/**
 * Opens FeedbackActivity with no extras and finishes the host activity.
 */
@Composable
fun FeedbackScreen() {
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    Scaffold(
        scaffoldState = scaffoldState,
    ) {
        val intent = Intent(actx, FeedbackActivity::class.java)
        actx!!.startActivity(intent)
        actx.finish()
    }
}

/**
 * Hosts the home shell (HomeScreen) and the state its parts share.
 */
class HomeScreenActivity : ComponentActivity(), ScheduleInterface {

    /**
     * Assigned in onCreate. Every `sharedPrefs!!` below relies on onCreate having run first.
     */
    var sharedPrefs: MySharedPrefs? = null
    /**
     * lateinit: reading it before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var preferenceHelper: SharedPreferences
    var currentRoute: String? = null
    val openDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Drives SignoutAlertDlg. The dialog draws only while this is true, and each of its buttons
     * and a dismiss set it back to false.
     */
    val logoutDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Preferences are created before setContent because the composables read them; the config call
     * comes last, and its answers update state that is already on screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefs = MySharedPrefs(this)
        preferenceHelper = MySharedPrefs.prefs(this)
        MyApplication.setScreenTracking(this, "Home", "HomeScreenActivity")
        setContent {
            // The scaffold's inner padding `it` is passed on to the content that OnCreateContent
            // builds for this activity.
            Scaffold { OnCreateContent(this)(it) }
            // Drawn next to the scaffold, not inside it. It returns at once while updateVersion is
            // null, so it only shows once the version check has set a value.
            UpdateAlertDlg()
        }
        // Only enqueues the requests; their answers arrive later through homeTaskListener with
        // codes 1 and 2.
        getAppConfigApi()
    }

    // ---- Master schedule (route "schedule") ----

    val searchText: MutableState<String> = mutableStateOf("")
    /** The chosen filter's name; the "Filters" label while none is chosen. */
    val selectedFilter: MutableState<String> by lazy { mutableStateOf(getString(R.string.filters)) }
    /**
     * Index of the selected day in weekDaysList. showSchedule resets it to 0 when a new schedule
     * has fewer days.
     */
    val weekIndex: MutableState<Int> = mutableStateOf(0)
    /**
     * A snapshot state list, so clearing and refilling it in showSchedule recomposes the day row
     * and the session list.
     */
    val weekDaysList = mutableStateListOf<DaysList>()
    /** Ids of the sessions the search or the filter kept. */
    val searchDaysList = mutableStateListOf<String>()
    /**
     * Distinct session tag names in first-seen order, rebuilt on each showSchedule.
     */
    val sessionTypeArray = ArrayList<String>()
    /**
     * Titles of diploma entries whose type is anything other than "certificate". Entries of that
     * type go to certificateArray instead.
     */
    val diplomArray = ArrayList<String>()
    val certificateArray = ArrayList<String>()
    /**
     * Presenters kept once per speakerid; the first object seen for an id is the one kept.
     */
    val presenterArray = ArrayList<ScheduleList.Presenters>()
    private val levelArray = ArrayList<String>()
    val voidDiplomas: Iterable<String> get() = diplomArray
    val voidTracks: Iterable<String> get() = certificateArray
    /**
     * Names are mapped on each read, so two presenters with different ids but the same name both
     * appear.
     */
    val voidPresenters: Iterable<String> get() = presenterArray.map { it.name }
    val voidLevels: Iterable<String> get() = levelArray
    var searchFilter = ""
    val font = FontFamily(Font(R.font.poppins_medium))
    /**
     * Set when the server's schedules stamp is newer than now; while true, getScheduleApi enqueues
     * without the progress dialog.
     */
    private var isScheduleUpdate = false

    /**
     * Plain setters for a menu's expanded flag, callable without an activity instance.
     */
    companion object {
        fun setExpandedDiplomas(expandedDiplomas: MutableState<Boolean>, value: Boolean) {
            expandedDiplomas.value = value
        }

        fun setExpandedType(expandedType: MutableState<Boolean>, value: Boolean) {
            expandedType.value = value
        }
    }

    /**
     * The master schedule: search field and filter chip, the day row, then the sessions. A search
     * shows its matches from every day; a filter shows its matches of the selected day; otherwise
     * the selected day is shown whole.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ScheduleLayout() {
        val keyboardController = LocalSoftwareKeyboardController.current
        // cardFilterBox opens the top-level filter menu, and each expanded flag opens one submenu.
        // They are remembered, so they survive recomposition, but they start closed whenever
        // ScheduleLayout re-enters composition.
        val cardFilterBox = remember { mutableStateOf(false) }
        val expandedType = remember { mutableStateOf(false) }
        val expandedDiplomas = remember { mutableStateOf(false) }
        val expandedTrack = remember { mutableStateOf(false) }
        val expandedPresenter = remember { mutableStateOf(false) }
        val expandedLevels = remember { mutableStateOf(false) }
        // The "Filters" label is read here so that mode can tell an untouched filter from a chosen
        // one by comparing against it.
        val filters = stringResource(R.string.filters)
        // Search wins over a filter. For example, text "ann" with a filter chosen gives "search".
        // Empty text with a diploma chosen gives the filters label. Empty text with no filter
        // gives "", which shows the selected day whole.
        val mode = if (searchText.value.isNotEmpty()) "search" else if (selectedFilter.value != filters) filters else ""
        // The day row keeps which days hold matches, and selects the first of them once, for each
        // search text or filter.
        val isFirstIndex = remember(searchText.value, selectedFilter.value) { Ref.BooleanRef().apply { element = true } }
        val weekDaysFilterList = remember(searchText.value, selectedFilter.value) { ArrayList<String>() }
        // The Unit key makes this run once each time ScheduleLayout enters composition, not on
        // every recomposition. So the cache-or-server decision is made once per visit.
        LaunchedEffect(Unit) { getScheduleForceUpdate() }

        Column(HomeScreenActivityScheduleLayoutInlinedImePadding1(Modifier.fillMaxSize())) {
            ConstraintLayout(Modifier.fillMaxWidth()) {
                // Four constraint references: the bar background, the search icon, the text field,
                // and the filter chip.
                val (topBarBg, searchIcon, searchField, filterChip) = createRefs()
                Image(
                    painterResource(R.drawable.topbar_bottom), "",
                    Modifier.fillMaxWidth().height(70.dp).constrainAs(topBarBg, ScheduleLayoutConstrainTop),
                    contentScale = ContentScale.FillBounds
                )
                Image(
                    painterResource(R.drawable.search), "",
                    Modifier.constrainAs(searchIcon, ScheduleLayoutTopBarAnchors(topBarBg)),
                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                )
                // Bound to searchText, so each keystroke changes the mode computed above and
                // resets the remembered first-day selection.
                BasicTextField(
                    value = searchText.value,
                    onValueChange = ScheduleLayoutSearchTextChanged(this@HomeScreenActivity),
                    modifier = Modifier.constrainAs(searchField) {
                        ScheduleLayoutSearchIconAnchors(searchIcon)(this)
                        // Together with fillToConstraints, this stretches the field from the
                        // search icon to 5 dp before the filter chip, whatever the chip's width.
                        end.linkTo(filterChip.start, 5.dp)
                        width = Dimension.fillToConstraints
                    },
                    textStyle = LocalTextStyle.current.copy(colorPrimaryDark, 20.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    decorationBox = { ScheduleLayoutSearchFieldDecoration(this@HomeScreenActivity, it) }
                )
                Box(Modifier.constrainAs(filterChip, ScheduleLayoutEndAnchors)) {
                    Card(
                        Modifier.clickable(onClick = ScheduleLayoutHideKeyboard(keyboardController, cardFilterBox)),
                        shape = RoundedCornerShape(30.dp),
                        backgroundColor = White.copy(alpha = 0.8f)
                    ) { FilterRow(this@HomeScreenActivity)() }
                    // The menu sits in the same Box as the chip card, so it opens anchored to the
                    // chip. It stays open while cardFilterBox is true.
                    DropdownMenu(expanded = cardFilterBox.value, onDismissRequest = ScheduleLayoutCardFilterClose(cardFilterBox)) {
                        // Five filter rows, each with its own expanded flag. Session type and
                        // level pass their content as an argument, the others as a trailing
                        // lambda; both forms fill the same content parameter.
                        ScheduleFilterItem(R.string.session_type, expandedType, ExpandTypeMenu(expandedType), CollapseTypeMenu(expandedType),
                            SessionTypeMenuContent(expandedType, this@HomeScreenActivity))
                        ScheduleFilterItem(R.string.diploma, expandedDiplomas, ExpandDiplomasMenu(expandedDiplomas), CollapseDiplomasMenu(expandedDiplomas)) {
                            DiplomasMenuContent(expandedDiplomas, this@HomeScreenActivity)
                        }
                        ScheduleFilterItem(R.string.track, expandedTrack, ExpandTrackMenu(expandedTrack), CollapseTrackMenu(expandedTrack)) {
                            TrackMenuContent(expandedTrack, this@HomeScreenActivity)
                        }
                        ScheduleFilterItem(R.string.presenter, expandedPresenter, ExpandPresenterMenu(expandedPresenter), CollapsePresenterMenu(expandedPresenter)) {
                            PresenterMenuContent(expandedPresenter, this@HomeScreenActivity)
                        }
                        ScheduleFilterItem(R.string.level, expandedLevels, ExpandLevels(expandedLevels), CollapseLevels(expandedLevels),
                            ScheduleLevelsMenuContent(expandedLevels, this@HomeScreenActivity))
                    }
                }
            }
            // The day row learns whether a search or filter is active, and gets the remembered
            // first-index flag and the list of days holding matches.
            LazyRow(
                contentPadding = PaddingValues(16.dp, 0.dp),
                content = WeekContentRowContent(mode.isNotEmpty(), this@HomeScreenActivity, isFirstIndex, weekDaysFilterList)
            )
            // weight(1f) gives the list all the height left below the bar and the day row; which
            // sessions it holds depends on mode.
            LazyColumn(
                HomeScreenActivityScheduleLayoutInlinedNavigationBarsPaddingDefault1(true, true, true)(Modifier.weight(1f)),
                content = HomeScheduleItemsBuilder(mode, this@HomeScreenActivity)
            )
        }
    }

    /**
     * One row of the filter card; a tap opens its own menu next to it.
     */
    @Composable
    private fun ScheduleFilterItem(
        label: Int,
        expanded: MutableState<Boolean>,
        onOpen: () -> Unit,
        onClose: () -> Unit,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // The submenu is declared inside the item, so it opens anchored to that row, and its own
        // flag keeps it open independently of the other rows.
        DropdownMenuItem(onClick = onOpen) {
            Text(stringResource(label), color = colorPrimaryDark)
            DropdownMenu(expanded = expanded.value, onDismissRequest = onClose, content = content)
        }
    }

    /** Puts into searchDaysList the id of every session that passes the test. */
    private fun filterSchedules(test: (ScheduleList) -> Boolean) {
        // Walks day, then time slot, then session, and appends matching ids. It never clears the
        // list, so a caller wanting a fresh result clears searchDaysList first.
        weekDaysList.forEach { day -> day.times.forEach { time -> time.schedules.forEach { if (test(it)) searchDaysList.add(it.scheduleid) } } }
    }

    /** Sessions whose title or a presenter's name holds the search text, in any case. */
    fun SearchGlobalFilter() = filterSchedules { schedule ->
        schedule.title.contains(searchText.value, true) || schedule.presenters.any { it.name.contains(searchText.value, true) }
    }

    /**
     * Exact, case-sensitive match of a session tag name against the chosen filter.
     */
    fun TypeList() = filterSchedules { schedule -> schedule.schedule_tag.any { it.schedule_tagname == selectedFilter.value } }

    /**
     * Matches the diploma title, which covers both diplomas and certificates, because showSchedule
     * draws both from each session's diploma list.
     */
    fun DiplomaCertificateFilter() = filterSchedules { schedule -> schedule.diploma.any { it.title == selectedFilter.value } }

    /**
     * Exact, case-sensitive match on a presenter's name, so two presenters with the same name both
     * match.
     */
    fun PresentersList() = filterSchedules { schedule -> schedule.presenters.any { it.name == selectedFilter.value } }

    /**
     * Unlike the other filters, levels compare ignoring case; for example, the filter "Beginner"
     * matches the level "beginner".
     */
    fun LevelList() = filterSchedules { schedule -> schedule.levels.any { it.level_name.equals(selectedFilter.value, true) } }

    /**
     * Where the schedule comes from, by the "schedules" stamp of the stored force_update as for
     * the other lists: no stamp or a stamp later than now (UTC) loads it from the server,
     * otherwise from preference_schedule_list.
     */
    fun getScheduleForceUpdate() {
        // The stored value is whatever homeTaskListener saved under force_update from the config
        // answer. If it is absent, the cast gives null and stamp becomes empty.
        val forceUpdate = sharedPrefs!!.getModelData(this, "force_update") as LinkedTreeMap<String, Any>?
        val stamp = forceUpdate?.get("schedules")?.toString() ?: ""
        // The stamp and the current time are both formatted and parsed with the same pattern
        // resource, and now is shifted to UTC first, so the comparison is between like values.
        val format = SimpleDateFormat(getString(R.string.api_output_date_format))
        val now = LocalDateTime.now().atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("UTC"))
            .format(DateTimeFormatter.ofPattern(getString(R.string.api_output_date_format)))
        if (stamp.trim().isEmpty()) {
            getScheduleApi()
        } else if (format.parse(stamp)!!.after(format.parse(now))) {
            isScheduleUpdate = true
            getScheduleApi()
        } else {
            getScheduleList()
        }
    }

    fun getScheduleApi() {
        // Without a network it returns having changed nothing; the screen keeps whatever days it
        // already shows.
        if (!Utility.isNetworkAvailable(this)) return
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            val apiService = retrofitClient.api("https://api.tradeshow.example/api/")!!.create(ApiService::class.java)
            // Sends the common parameter map, the event id, the API media type, and the stored
            // bearer token. The answer comes back with request code 17.
            retrofitClient.call = apiService.getScheduleList(
                MyConstant.hashMapApi(this), "YOUR_EVENT_ID", "application/x.ew.trade_show+json",
                "Bearer " + sharedPrefs!!.getString(this, "token", "")
            )
            // The progress dialog shows unless a newer server stamp forced this refresh.
            retrofitClient.callEnque(this, "", !isScheduleUpdate, "", true, 17, scheduleTaskListener)
        } catch (e: Exception) {
            // Errors while building or enqueuing the call are only logged; no cached list is
            // loaded in their place.
            LOG.d("SCHEDULE --> " + e.message)
            e.printStackTrace()
        }
    }

    /** The cached schedule; an empty cache asks the server. */
    fun getScheduleList() {
        val cached = sharedPrefs!!.getModelList(this, "preference_schedule_list")
        // An empty cache falls back to the server, so the first visit without a stored list still
        // loads the schedule.
        if (cached.size == 0) {
            getScheduleApi()
            return
        }
        val gson = Gson()
        // Round-tripping the stored entries through a Gson JSON tree rebuilds them as typed
        // DaysList objects before they are shown.
        showSchedule(gson.fromJson(gson.toJsonTree(cached), object : TypeToken<ArrayList<DaysList>>() {}.type))
    }

    /** Shows the days, marks the sessions of my schedule and collects the filters' choices. */
    private fun showSchedule(days: ArrayList<DaysList>) {
        // Ids of the sessions in my schedule. A missing list becomes empty, so no session is
        // marked.
        val ids = sharedPrefs!!.getStringList(this, "preference_schedule_id_list") ?: ArrayList()
        // The choice lists are cleared first, so the filter menus offer only what the new days
        // contain.
        listOf(sessionTypeArray, diplomArray, certificateArray, levelArray).forEach { it.clear() }
        presenterArray.clear()
        days.forEach { day -> day.times.forEach { time -> time.schedules.forEach { schedule ->
            schedule.isSchedule().value = ids.contains(schedule.scheduleid)
            schedule.schedule_tag.forEach { if (!sessionTypeArray.contains(it.schedule_tagname)) sessionTypeArray.add(it.schedule_tagname) }
            schedule.diploma.forEach {
                // The type test ignores case: "Certificate" or "certificate" goes to the track
                // list, and any other type to the diploma list. A title is added once per list.
                val list = if (it.type.equals("certificate", true)) certificateArray else diplomArray
                if (!list.contains(it.title)) list.add(it.title)
            }
            schedule.presenters.forEach { p -> if (presenterArray.none { it.speakerid == p.speakerid }) presenterArray.add(p) }
            schedule.levels.forEach { if (!levelArray.contains(it.level_name)) levelArray.add(it.level_name) }
        } } }
        // For example, weekIndex 4 with three new days becomes 0. This is set before the list is
        // swapped.
        if (weekIndex.value >= days.size) weekIndex.value = 0
        // Clear then addAll, instead of a new list, because the screen observes this same state
        // list.
        weekDaysList.clear()
        weekDaysList.addAll(days)
    }

    /** The row icon's change: isAdd true means the session was in my schedule, so it goes. */
    override fun PersonalSchedule(schedule_id: String, isAdd: Boolean) {
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            val apiService = retrofitClient.api("https://api.tradeshow.example/api/")!!.create(ApiService::class.java)
            val token = "Bearer " + sharedPrefs!!.getString(this, "token", "")
            // When the session is not yet in my schedule, the id goes as its own argument with
            // code 18. Removal puts it into the parameter map as schedule_id, with code 19.
            // Neither call shows a progress dialog.
            if (!isAdd) {
                retrofitClient.call = apiService.AddFavoriteSchedule(MyConstant.hashMapApi(this), schedule_id, "application/x.ew.trade_show+json", token)
                retrofitClient.callEnque(this, "", false, "", true, 18, scheduleTaskListener)
            } else {
                val params = MyConstant.hashMapApi(this)
                params["schedule_id"] = schedule_id
                retrofitClient.call = apiService.deleteFavoriteSchedule(params, "application/x.ew.trade_show+json", token)
                retrofitClient.callEnque(this, "", false, "", true, 19, scheduleTaskListener)
            }
        } catch (e: Exception) {
            LOG.d("FAVORITE --> " + e.message)
            e.printStackTrace()
        }
    }

    /** Answers of the schedule calls: 17 the schedule, 18 and 19 adding and removing a favourite. */
    private val scheduleTaskListener = object : RetrofitTaskListener {
        // Code 17 is a schedule answer. Success caches it and then shows it; error code 99 ends
        // the session; any other failure is dropped.
        override fun successTask(result: String?, response_code: Int) {
            LOG.d("SCHEDULE_RESULT --> $result")
            try {
                if (response_code == 17) {
                    val schedule = Gson().fromJson(result, GetScheduleList::class.java)
                    if (schedule.success) {
                        // Cached before showing, so a later getScheduleList reads the same days
                        // the screen shows now.
                        sharedPrefs!!.setModelList(this@HomeScreenActivity, "preference_schedule_list", schedule.data.days)
                        showSchedule(schedule.data.days)
                    } else if (schedule.errorcode == 99) {
                        TokenExpire(schedule.message)
                    }
                } else {
                    // Any code other than 17, here 18 or 19, is read as a favourite answer. Only
                    // its token-expiry case is acted on.
                    val favorite = Gson().fromJson(result, FavoriteSchedule::class.java)
                    if (!favorite.getSuccess() && favorite.getErrorcode() == 99) TokenExpire(favorite.message)
                }
            } catch (e: Exception) {
                // Unparseable or incomplete answers end here and are only logged.
                LOG.d("MESSAGE --> " + e.message)
                e.printStackTrace()
            }
        }

        // Network or server failures of the schedule and favourite calls are only logged; nothing
        // is retried.
        override fun failureTask(message: String?, response_code: Int) {
            LOG.d("MESSAGE --> $message")
        }

        /** Back to login, keeping the Firebase token and the remembered login. */
        fun TokenExpire(message: String) {
            val activity = this@HomeScreenActivity
            val prefs = MySharedPrefs(activity)
            Utility.showToast(activity, message)
            // These values are read before sharedPrefClear, which wipes them; they are written
            // back below.
            val firebaseToken = prefs.getString(activity, "firebase_token", "")
            val rememberLogin = prefs.getBoolean(activity, "remember_login", false)
            val rememberEmail = prefs.getString(activity, "remember_email", "")
            val rememberPwd = prefs.getString(activity, "remember_pwd", "")
            prefs.sharedPrefClear(activity)
            allUserList.clear(); isRecent.value = true
            // The remembered email and password are restored only when remember_login was true, so
            // an unremembered login stays cleared.
            if (rememberLogin) {
                prefs.setString(activity, "remember_email", rememberEmail)
                prefs.setString(activity, "remember_pwd", rememberPwd)
                prefs.setBoolean(activity, "remember_login", rememberLogin)
            }
            // The messaging token is written back in every case, so it outlives the cleared
            // session.
            prefs.setString(activity, "firebase_token", firebaseToken)
            // finish() removes the home screen, so back from login does not return to it.
            startActivity(Intent(activity, LoginActivity::class.java))
            finish()
        }
    }

    /** The answer of checkupdatedversion while it names a newer version; null hides the dialog. */
    val updateVersion: MutableState<UpdateVersion?> = mutableStateOf(null)

    /**
     * A getter, so each read builds a new service against this host, a different one from the
     * schedule calls. If getInstance returns null, this is null and the `!!` at each use throws
     * into that caller's catch.
     */
    private val apiService: ApiService?
        get() = RetrofitClient.getInstance()?.api("https://www.showplanner.example/api/")?.create(ApiService::class.java)

    /**
     * Asks the server for its config (the force-update stamps other screens compare their caches
     * with, and the unread counts the bell and the drawer show) and whether this version is current.
     */
    fun getAppConfigApi() {
        // Without a network, neither the config nor the version check is sent.
        if (!Utility.isNetworkAvailable(this)) return
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            // The config call is set and enqueued before the version call takes its place on the
            // same client; codes 1 and 2 tell their answers apart in homeTaskListener.
            retrofitClient.setCall(apiService!!.getAppConfig(MyConstant.hashMapApi(this), "application/x.ew.trade_show+json"))
            retrofitClient.callEnque(this, "", false, "", true, 1, homeTaskListener)
            val params = MyConstant.hashMapApi(this)
            // A null versionName is sent as an empty string.
            params["version"] = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
            retrofitClient.setCall(apiService!!.checkUpdateVersion(params))
            retrofitClient.callEnque(this, "", false, "", true, 2, homeTaskListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The update prompt: a forced update offers no "not now" and can't be dismissed. */
    @Composable
    fun UpdateAlertDlg() {
        // The early return draws nothing while no newer version is known.
        val update = updateVersion.value ?: return
        // For a forced update, taps outside and back presses do nothing. Update opens the store
        // page but leaves updateVersion set, so the dialog is still there on return.
        AlertDialog(
            onDismissRequest = { if (!update.forceupdate) updateVersion.value = null },
            title = { Text(update.title) },
            text = { Text(stringResource(if (update.forceupdate) R.string.force_update_message else R.string.update_app_message)) },
            confirmButton = {
                TextButton(onClick = {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }) { UpdateButtonText() }
            },
            dismissButton = if (update.forceupdate) null else {
                { TextButton(onClick = { updateVersion.value = null }) { NotNowButtonText() } }
            }
        )
    }

    /** The drawer's sign-out question; Sign Out asks the server to end the session. */
    @Composable
    fun SignoutAlertDlg() {
        // The early return keeps the dialog out of the composition until the drawer sets
        // logoutDialog.
        if (!logoutDialog.value) return
        AlertDialog(
            onDismissRequest = { logoutDialog.value = false },
            text = ComposableSingletons.lambda20,
            confirmButton = {
                TextButton(onClick = { logoutDialog.value = false; LogoutApi() }, content = ComposableSingletons.lambda18)
            },
            dismissButton = { TextButton(onClick = { logoutDialog.value = false }, content = ComposableSingletons.lambda19) }
        )
    }

    /**
     * The call is built first, but only enqueued with a network; without one, nothing is sent and
     * the user stays signed in. The answer returns as code 3 with a progress dialog.
     */
    fun LogoutApi() {
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            retrofitClient.setCall(
                apiService!!.userLogout(
                    MyConstant.hashMapApi(this), "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs!!.getString(this, "token", "")
                )
            )
            if (Utility.isNetworkAvailable(this)) retrofitClient.callEnque(this, "", true, "", true, 3, homeTaskListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The bell: the notification list (the top bar has already reset its badge). */
    fun openChangeLanguage(lang: String, activity: HomeScreenActivity) {
        NotificationBadgeClick(activity)()
    }

    /**
     * Answers of the calls on the config host: 1 is the app config, 2 the version check, 3 the
     * logout.
     */
    private val homeTaskListener = object : RetrofitTaskListener {
        override fun successTask(result: String?, response_code: Int) {
            LOG.d("HOME_RESULT --> $result")
            try {
                when (response_code) {
                    1 -> {
                        val config = Gson().fromJson(result, GetAppConfig::class.java)
                        val data = config.data
                        if (config.success && data != null) {
                            // force_update holds the per-list stamps; getScheduleForceUpdate reads
                            // its "schedules" entry. The two counts are stored as ints for the
                            // badges.
                            sharedPrefs!!.setModelData(this@HomeScreenActivity, "force_update", data.forceupdate)
                            sharedPrefs!!.setInt(this@HomeScreenActivity, "preference_notification_budge", data.notifications_bedge)
                            sharedPrefs!!.setInt(this@HomeScreenActivity, "preference_announcement_budge", data.announcements_bedge)
                        }
                    }
                    2 -> {
                        val update = Gson().fromJson(result, UpdateVersion::class.java)
                        // Only a successful answer that says a newer version exists sets the
                        // state, which makes UpdateAlertDlg appear.
                        if (update.success && update.versionupdated) updateVersion.value = update
                    }
                    3 -> {
                        val answer = JSONObject(result!!)
                        // A successful logout and an expired token both go through TokenExpire,
                        // which clears the session and opens login. Any other answer shows its
                        // message as a toast.
                        if (answer.optBoolean("success") || answer.optInt("errorcode") == 99) {
                            scheduleTaskListener.TokenExpire(answer.optString("message"))
                        } else {
                            Utility.showToast(this@HomeScreenActivity, answer.optString("message"))
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed body, including the `!!` on a null logout result, ends here and is
                // only printed.
                e.printStackTrace()
            }
        }

        override fun failureTask(message: String?, response_code: Int) {
            // Only logout failures are shown to the user; config and version failures stay silent.
            if (response_code == 3) Utility.showToast(this@HomeScreenActivity, message)
        }
    }

    /** The ads the map has loaded, else the ones cached from its last load. */
    val adList: ArrayList<AdList.DataList>
        get() {
            // Each read that finds the list empty calls prefsGetAdList again.
            if (mapAdList.isEmpty()) prefsGetAdList(this)
            return mapAdList
        }

    /** The top bar's AR icon: the ads in AR. */
    fun gotoMapActivity(activity: HomeScreenActivity, lang: String) {
        OpenArAdsClick(activity)()
    }
}
