/*
 * Shows a paged, searchable job board list on a Compose screen and keeps its first page cached in
 * shared preferences. On creation the activity reads filter extras. It then compares a cached
 * server update time with the current UTC time to choose between rebuilding the list from the
 * cache and requesting page one from the API. Requests go out through getJobListAPI with request
 * code 23, and successTask merges each returned page into the observable jobList that the Compose
 * layout renders. The paging fields currentPage and isLoad are shared by onLoadMore, successTask
 * and failureTask: isLoad is cleared while a page is in flight and set again when more records
 * remain.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobData
import com.lanlenor.usc.module.model.bean.jobBoard.JobBoard
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.White as white
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope

/**
 * Acts as its own Retrofit listener, so every network response for this screen arrives in
 * successTask or failureTask of this instance, told apart by request code.
 */
class HomeNewJobBoardActivity : ComponentActivity(), RetrofitTaskListener {

    var isJobListUpdate = false
    var sharedPrefs: MySharedPrefs? = null
    /**
     * Sent as search_text only when longer than three characters; changing it has no effect until
     * the next request is made.
     */
    var searchText = mutableStateOf("")

    /**
     * Snapshot list observed by Compose; clearing it or appending to it redraws the job list
     * without any further calls.
     */
    var jobList = mutableStateListOf<JobDataList>()
    /**
     * True when another page may be fetched; onLoadMore requires it and clears it before sending a
     * request.
     */
    var isLoad = false
    private var jobTypeId = ""
    private var isJobFilter = false
    private var stateId = ""
    private var cityId = ""

    private var isMyJob = false
    /**
     * Page number sent with the next request; each page holds 50 records, as set in getJobListAPI.
     */
    var currentPage = 1
    /**
     * Total record count reported by the server; successTask compares the list size against it to
     * decide whether more pages remain.
     */
    var totalItemCount = 20
    var noOfPages = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "JobBoard", "JobBoardActivity")
        val bundle = intent
        // Each extra is read only if present, so a plain launch keeps every filter off and every
        // id empty.
        if (bundle.hasExtra("isJobFilter")) {
            isJobFilter = bundle.getBooleanExtra("isJobFilter", false)
        }
        if (bundle.hasExtra("jobType")) {
            jobTypeId = bundle.getStringExtra("jobType")!!
        }
        // cityId is read under the stateId check and asserted non-null, so a caller that sends
        // stateId must send cityId with it.
        if (bundle.hasExtra("stateId")) {
            stateId = bundle.getStringExtra("stateId")!!
            cityId = bundle.getStringExtra("cityId")!!
        }
        if(bundle.hasExtra("myJob")) {
            isMyJob = bundle.getBooleanExtra("myJob", false)
        }
        sharedPrefs = MySharedPrefs(this@HomeNewJobBoardActivity)
        // Must run after sharedPrefs is assigned, since it reads the cached force_update data
        // through it.
        getForceUpdate()
        setContent {
            JobBoardSchedule()
        }
    }


    /**
     * Decides between showing the cached list and fetching from the server by comparing the cached
     * jobs update time with the current time.
     */
    fun getForceUpdate() {
        val responseData = sharedPrefs!!.getModelData(
            this@HomeNewJobBoardActivity,
            "force_update"
        ) as LinkedTreeMap<*, *>?
        if (responseData != null) {
            val obj = Forceupdate()
            // A missing jobs entry becomes an empty string, which leads to the branch that fetches
            // from the network.
            obj.jobs = responseData["jobs"]?.toString() ?: ""

            LOG.d("JOB_TYPE --> " + obj.jobs)
            // Formats the current instant in UTC with the same pattern the server time is parsed
            // with, so both strings go through one SimpleDateFormat. Below API 26 a UTC
            // SimpleDateFormat produces the string.
            val dateTime = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {val dtf = DateTimeFormatter.ofPattern(getString(R.string.api_output_date_format))
                val time = LocalDateTime.now().atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime().format(dtf)
                LOG.d("DATE_TIME --> " + time)
                time
            }
            else  SimpleDateFormat(getString(R.string.api_output_date_format)).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            val sdf = SimpleDateFormat(getString(R.string.api_output_date_format))
            // Parses the formatted current time back into a Date, so both sides of the comparison
            // come from the same pattern.
            val currentDate = sdf.parse(dateTime)
            // A server update time later than now means the cached list is stale
            if (obj.jobs != null && obj.jobs!!.trim().isNotEmpty()) {
                val eventDate = sdf.parse(obj.jobs!!)
                if(eventDate.after(currentDate)) {
                    isJobListUpdate = true
                    if (Utility.isNetworkAvailable(this@HomeNewJobBoardActivity)) {
                        // Resetting to page one makes successTask clear the list and overwrite the
                        // cached first page.
                        currentPage = 1
                        isLoad = false
                        totalItemCount = 20
                        getJobListAPI()
                    }
                } else {
                    getJobList()
                }
            } else {
                if (Utility.isNetworkAvailable(this@HomeNewJobBoardActivity)) {
                    currentPage = 1
                    isLoad = false
                    totalItemCount = 20
                    getJobListAPI()
                }
            }

        } else {
            // With no cached force_update data there is nothing to compare, so the list is fetched
            // when a network is available; offline the list stays empty.
            if (Utility.isNetworkAvailable(this@HomeNewJobBoardActivity)) {
                getJobListAPI()
            }
        }
    }

    /**
     * Rebuilds jobList from the cached first page, whose entries come back from preferences as
     * Gson maps rather than JobDataList objects; with an empty cache it falls back to the API.
     */
    fun getJobList() {
        if (sharedPrefs!!.getModelList<JobDataList>(
                this@HomeNewJobBoardActivity,
                "preference_job_list"
            ).size > 0
        ) {
            // Clears first so that reloading the cache never duplicates rows.
            jobList.clear()
            for (i in 0 until sharedPrefs!!.getModelList<JobDataList>(
                    this@HomeNewJobBoardActivity,
                    "preference_job_list"
                ).size
            ) {
                val get =
                    sharedPrefs!!.getModelList<JobDataList>(
                        this@HomeNewJobBoardActivity,
                        "preference_job_list"
                    )[i] as LinkedTreeMap<*, *>
                val object1 = JobDataList()
                // Kotlin's toString on a missing key gives the text null, so absent fields hold
                // that string rather than an empty one.
                object1.srnum = get["srnum"].toString()
                object1.title = get["title"].toString()
                object1.description = get["description"].toString()
                object1.is_publish = get["is_publish"].toString()
                object1.jobid = get["jobid"].toString()
                object1.user_id = get["user_id"].toString()
                val getType: Any? = get["type"]
                val type = JobDataList.JobType()
                // A missing type map gives an empty id and name instead, so type is never left
                // unset.
                if (getType != null) {
                    val getTypes = getType as Map<*, *>
                    type.type_id = getTypes["type_id"].toString()
                    type.name = getTypes["name"].toString()
                } else {
                    type.type_id = ""
                    type.name = ""
                }
                object1.type = type
                object1.state = get["state"].toString()
                object1.region = get["region"].toString()
                object1.salary = get["salary"].toString()
                object1.salary_min = get["salary_min"].toString()
                object1.salary_max = get["salary_max"].toString()
                object1.email = get["email"].toString()
                object1.viewcount = get["viewcount"].toString()
                object1.fname = get["fname"].toString()
                object1.lname = get["lname"].toString()
                object1.username = get["username"].toString()
                object1.name = get["name"].toString()
                object1.payby = get["payby"].toString()
                jobList.add(object1)
            }

            // The cache only ever holds page one of 50 records, so a full cache means the server
            // may have further pages for scrolling to load.
            if (jobList.size >= 50) {
                isLoad = true
                currentPage += 1
            }

            LOG.d("JOB_BOARD_LIST_SIZE --> " + jobList.size)
        } else {
            if (Utility.isNetworkAvailable(this@HomeNewJobBoardActivity)) {
                getJobListAPI()
            }
        }
    }

    /**
     * Root composable: a Scaffold whose top bar and body are built by the two composables below.
     */
    @Composable
    fun JobBoardSchedule() {
        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()
        navController.currentBackStackEntryAsState()
        val topBarState = rememberSaveable { mutableStateOf(false) }
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                JobBoardTopBar(scaffoldState, scope, topBarState,navController)
            },
            content = { innerPadding ->
                JobBoardSecondLayout()
            }
        )
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun JobBoardTopBar(
        scaffoldState: ScaffoldState,
        scope: CoroutineScope,
        topBarState: MutableState<Boolean>,
        navController: NavController
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current

        val navBackStackEntry by navController.currentBackStackEntryAsState()
        // Every modifier branch clips with zero-radius corners, so the bar stays square whatever
        // route is current.
        TopAppBar(
            modifier = if (navBackStackEntry?.destination?.route.equals("schedule", true)
                || navBackStackEntry?.destination?.route.equals("chat", true)
            ) {
                if (navBackStackEntry?.destination?.route.equals("sign_out", true)) {
                    Modifier.clip(RoundedCornerShape(0.dp))
                } else {
                    Modifier.clip(RoundedCornerShape(0.dp))
                }
            } else {
                Modifier.clip(RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp))
            },
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(
                start = 0.dp,
                end = 0.dp,
            ),
            content = {
                JobBoardTopBarContent(navController.currentBackStackEntryAsState(), this@HomeNewJobBoardActivity)
            })
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun JobBoardSecondLayout() {
        val keyboardController = LocalSoftwareKeyboardController.current
        val isSearch = remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Remembers the same jobList instance, so changes made in successTask and getJobList still
        // recompose this layout.
        val myJobList = remember { jobList }
        val loading = remember { mutableStateOf(false) }
        val listState = rememberLazyListState()

        // Request the next page once the last item is visible. The index is read through a
        // derived state, so this composition reruns when it changes, not after every layout pass.
        val lastVisibleItemindex = remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index } }.value
        if (lastVisibleItemindex != null) {
            // Fires only when the last visible row is the last job and isLoad is set; onLoadMore
            // clears isLoad as soon as it sends a request, so recompositions while that request is
            // pending do not repeat it.
            if (lastVisibleItemindex == (jobList.size - 1) && isLoad) {
                onLoadMore()
            }
        }
        // Refresh flag handed to the list content together with the swipe refresh state built from
        // it.
        val isRefreshing = remember { mutableStateOf(false) }
        val isRefresh = rememberSwipeRefreshState(isRefreshing = isRefreshing.value)

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(white)
            ) {
                JobBoardSearchHeader(
                    keyboardController,
                    isSearch,
                    this@HomeNewJobBoardActivity,
                    context,
                    loading
                )
            }
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(white)
            ) {
                // Builds the list body as an object and renders it with Content; it shares
                // myJobList and listState with the load-more check above.
                JobBoardSecondLayoutContent(
                    this, {},
                    isRefresh,
                    isRefreshing,
                    this@HomeNewJobBoardActivity,
                    listState,
                    myJobList,
                    context
                ).Content()
            }
        }
    }

    /**
     * Without a network it leaves currentPage and isLoad untouched, so reaching the end of the
     * list again retries.
     */
    fun onLoadMore() {
        if (isLoad) {
            if (Utility.isNetworkAvailable(this@HomeNewJobBoardActivity)) {
                // For example, after page 1 is shown, currentPage becomes 2 and page 2 is
                // requested.
                currentPage++
                isLoad = false
                LOG.d("is_Scroll_API_page" + currentPage)
                getJobListAPI()
            }
        }
    }

    fun getJobListAPI() {
        val sharedPrefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            // The client and service are looked up on each call; any exception thrown while
            // building the request is only printed, and no request is sent.
            val apiInterface = retrofitClient.api("https://www.app.example/api/")!!
                .create(ApiService::class.java)
            var params = MyConstant.hashMapApi(this)
            // Fixed page size of 50; the cache check in getJobList and the paging in successTask
            // depend on it.
            params["records"] = "50"
            params["page"] = currentPage.toString()
            // Only four or more characters are sent as search text; shorter input lists jobs
            // without a text filter.
            if (searchText.value.length > 3) {
                params["search_text"] = searchText.value
            }
            // The type, state and city filters apply only when the screen was opened with
            // isJobFilter. The user_id filter also needs the myJob extra.
            if (isJobFilter) {
                params["type"] = jobTypeId
                params["state_id"] = stateId
                params["city_id"] = cityId
                if (isMyJob) {
                    params["user_id"] = sharedPrefs.getString(this@HomeNewJobBoardActivity, "user_id","")!!
                }
            }

            // The token from preferences is sent in a Bearer header, and the media type string is
            // passed unchanged.
            retrofitClient.setCall(
                apiInterface.getJobList(
                    params,
                    "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs.getString(this@HomeNewJobBoardActivity, "token", "")
                )
            )
            // Request code 23 is the value successTask and failureTask match on, and this activity
            // is passed as the listener that receives the result.
            retrofitClient.callEnque(
                this,
                "",
                true,
                "",
                true,
                23,
                this
            )

        } catch (_e: Exception) {
            _e.printStackTrace()
        }
    }

    /**
     * Parses the job board response and merges each returned page into jobList, keeps the first
     * page in the preference cache and updates the paging state.
     */
    override fun successTask(result: String?, response_code: Int) {
        when (response_code) {
            23 -> {

                try {
                    val bean = Gson().fromJson(result, JobBoard::class.java)
                    val status = bean.success
                    val msg = bean.message
                    val errorcode = bean.errorcode
                    if (status) {
                        val dataList: ArrayList<GetJobData> = bean.data
                        if (dataList.size > 0) {
                            for (i in dataList.indices) {
                                // A first page replaces the list, so a reload or a new search
                                // never keeps rows from earlier results; later pages append.
                                if (dataList[i].current_page == 1) {
                                    jobList.clear()
                                }
                                jobList.addAll(dataList[i].data)
                                LOG.d("JOB_LIST_size --> " + jobList.size)
                                LOG.d("JOB_LIST_total --> " + totalItemCount)
                                if (dataList[i].current_page == 1) {
                                    val currentjobList = ArrayList<JobDataList>()
                                    currentjobList.addAll(dataList[i].data)
                                    // Only page one is cached, and this cached page is what
                                    // getJobList reads back on a later launch.
                                    sharedPrefs!!.setModelList(
                                        this,
                                        "preference_job_list",
                                        currentjobList
                                    )
                                }
                                totalItemCount = dataList[i].total
                                noOfPages = dataList[i].last_page
                                LOG.d("JOB_LIST_total -->> " + totalItemCount)
                                // For example, with a total of 120 the list holds 50 and then 100
                                // after pages one and two, so isLoad stays true; after page three
                                // it holds 120 and paging stops.
                                if (jobList.size.equals(totalItemCount)) {
                                    isLoad = false
                                } else {
                                    LOG.d("JOB_LIST_load --> " + isLoad)
                                    isLoad = true
                                }
                            }
                        }

                    } else {
                        // Error code 99 sends the user to log in again; any other unsuccessful
                        // response leaves the list as it was.
                        if (errorcode == 99) {
                            TokenExpire(msg)
                        }
                    }
                } catch (e: Exception) {
                    // A body that fails to parse is only printed, and isLoad keeps the value
                    // onLoadMore left it with.
                    e.printStackTrace()
                }
            }
            else -> {

            }
        }
    }

    /**
     * The list keeps whatever it already shows; a failed next page is requested again on the
     * next scroll.
     */
    override fun failureTask(message: String?, response_code: Int) {
        // For example, a failed page 3 sets currentPage back to 2, and the next onLoadMore raises
        // it to 3 and asks again; a failed first page leaves both the counter and isLoad as they
        // are.
        if (response_code == 23 && currentPage > 1) {
            currentPage--
            isLoad = true
        }
    }
    /**
     * Logs the user out after an expired session: shows the server message, wipes preferences
     * while keeping a few values, and opens the login screen.
     */
    fun TokenExpire(message: String){
        val prefs = MySharedPrefs(this)
        Utility.showToast(this, message)
        val intent = Intent(this, LoginActivity::class.java)
        // These values are read before sharedPrefClear because the clear would erase them.
        val firebasetoken = prefs.getString(this, "firebase_token", "")!!
        val loginremember = prefs.getBoolean(this, "remember_login", false)
        val emailremember = prefs.getString(this, "remember_email", "")!!
        val pwdremember = prefs.getString(this, "remember_pwd", "")!!
        LOG.d("LOGIN_REMEMBER --> " + loginremember)
        LOG.d("LOGIN_EMAIL --> " + emailremember)
        prefs.sharedPrefClear(this)
        // Keep the remembered login and the push token across the logout
        if(loginremember){
            prefs.setString(
                this,
                "remember_email",
                emailremember
            )
            prefs.setString(
                this,
                "remember_pwd",
                pwdremember
            )
            prefs.setBoolean(
                this,
                "remember_login",
                loginremember
            )
        }
        // The push token is restored whether or not login was remembered.
        prefs.setString(
            this,
            "firebase_token",
            firebasetoken
        )
        startActivity(intent)
        // Finishing removes the job board from the back stack, so pressing back on the login
        // screen does not return to it.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Records the screen again on every resume, not only on creation.
        MyApplication.setScreenTracking(this, "JobBoard", "JobBoardActivity")
    }
}
