/*
 * Shows a searchable, paged list of attendees and keeps it loaded across network loss. onCreate
 * starts the first page request, or waits on a network callback when offline, before composing the
 * screen. The screen hosts classic RecyclerViews through AndroidView. Both request kinds report
 * back to this activity: successTask and failureTask tell them apart by request code, 11 for the
 * paged list and 15 for search. The paged flow shares allAttendeesList, currentPageNo, totalItem
 * and isLoaded between the scroll listener, onLoadMore and the response handlers. onPause and
 * onResume stop and restart the network wait.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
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
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.ChatActivity.Adapter.UserListAdapter
import com.lanlenor.usc.ui.ChatActivity.userUpdate
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.transparent as Transparent
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.White as colorWhite
import com.lanlenor.usc.ui.theme.customFontPoppinsSemiBold
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date

/**
 * Implements RetrofitTaskListener itself and passes this to callEnque, so every request started
 * here ends in successTask or failureTask on this instance.
 */
class HomeAttendeesActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * True only while connectivityCallback is registered, so onPause unregisters a callback that
     * was actually registered and never one that was not.
     */
    private var monitoringConnectivity = false
    /**
     * Set by onPause when it dropped the callback; onResume clears it and decides whether to load
     * again or wait again.
     */
    private var resumeMonitoring = false
    /**
     * Backing list for the full-list adapter, which is given this same reference in the
     * AndroidView factory, so in-place clear/addAll followed by notifyDataSetChanged updates the
     * visible list. Filled by successTask for code 11 and by prefsGetAllUserList.
     */
    var allAttendeesList = ArrayList<AllUserList.UserData.DataList>()

    /**
     * Backing list for the search adapter; a code-15 response clears and refills it in place.
     */
    private var searchAttendeesList = ArrayList<AllUserList.UserData.DataList>()

    var sharedPrefs: MySharedPrefs? = null
    /**
     * Written by checkConnectivity and by both callback methods to track whether a network is up.
     */
    var isConnected = true

    var title=""

    private var allUserAdapter = UserListAdapter()
    private var searchUserAdapter = UserListAdapter()
    /**
     * 1-based page sent as "page"; onLoadMore raises it before a request and failureTask lowers it
     * back when that request fails.
     */
    var currentPageNo: Int = 1
    /**
     * Server-reported total record count; with records at 50 and a total of 120, pages 1, 2 and 3
     * bring the list to 50, 100 and 120.
     */
    var totalItem = 0
    /**
     * Gate for paging: true means another page may be requested; it is false while a page request
     * is in flight and once the list size equals totalItem.
     */
    var isLoaded = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MyApplication.setScreenTracking(
            this,
            getString(R.string.attendees),
            "HomeAttendeesActivity"
        )

        // The "title" extra is required; the !! throws if the starting intent lacks it.
        title= intent.getStringExtra("title")!!

        sharedPrefs = MySharedPrefs(this)

        // Loads page 1 at once when online; otherwise the callback registered by checkConnectivity
        // starts the load when a network appears.
        if (Utility.isNetworkAvailable(this)) {
            getAttendeesApi()
        } else {
            checkConnectivity()
        }

        // Composition starts after the request is issued; the data arrives later through
        // successTask and reaches the views by adapter notification, not by Compose state.
        setContent {
            AttendeesScreen(title)
        }


    }

    /**
     * Reads the current network state and registers connectivityCallback only when offline, so the
     * first load is deferred until onAvailable fires.
     */
    private fun checkConnectivity() {
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connMgr.activeNetworkInfo
        isConnected = activeNetwork?.isConnectedOrConnecting == true

        if (!isConnected) {
            LOG.d(" NO NETWORK!")
            // Asks for networks with internet capability; the callback stays registered until
            // onPause removes it.
            connMgr.registerNetworkCallback(
                NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build(), connectivityCallback
            )
            monitoringConnectivity = true
        }
    }

    /**
     * While registered, each onAvailable call starts another request for currentPageNo. onLost
     * only records the loss and does not cancel anything in flight.
     */
    val connectivityCallback: ConnectivityManager.NetworkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isConnected = true
                getAttendeesApi()
                LOG.d("INTERNET CONNECTED")
            }

            override fun onLost(network: Network) {
                isConnected = false
                LOG.d("INTERNET LOST")
            }
        }

    /**
     * Decides between a network reload and the cached list by comparing the stored "usersall"
     * timestamp with the current UTC time. With no stored force_update data it always goes to the
     * network, or to the offline wait.
     */
    @Throws(ParseException::class)
    private fun getForceUpdate() {

        val modelData = sharedPrefs!!.getModelData(this, "force_update")

        if (modelData != null) {
            val map = modelData as LinkedTreeMap<*, *>
            val forceUpdate = Forceupdate()

            forceUpdate.usersall = map["usersall"].toString()
            LOG.d("USER_ALL --> " + forceUpdate.usersall)

            val sDate1: String
            // On API 26 and newer, the current instant is converted to UTC and formatted with the
            // same pattern the server timestamp uses, so both strings can be parsed alike.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val time = LocalDateTime.now().atZone(ZoneId.systemDefault())
                    .withZoneSameInstant(ZoneId.of("UTC"))
                sDate1 = time
                    .toOffsetDateTime()
                    .format(DateTimeFormatter.ofPattern(getString(R.string.api_output_date_format)))
                LOG.d("DATE_TIME --> $sDate1")
            } else {
                sDate1 = ""
            }
            LOG.d("DATE_TIME -->> $sDate1")

            // Both strings are parsed with one SimpleDateFormat; a string that does not match the
            // pattern throws the ParseException declared on this method.
            val sdf = SimpleDateFormat(getString(R.string.api_output_date_format))
            val date1: Date = sdf.parse(sDate1)
            val date2: Date = sdf.parse(forceUpdate.usersall)
            // A server marker later than now, for example usersall one hour ahead, marks users as
            // updated and reloads from the network; otherwise the cached first page is shown.
            if (date2.after(date1)) {
                userUpdate = true
                if (Utility.isNetworkAvailable(this)) {
                    // Paging is reset so the response arrives as current_page 1, which clears and
                    // replaces the list and rewrites the cache.
                    currentPageNo = 1
                    isLoaded = false
                    totalItem = 0
                    if (Utility.isNetworkAvailable(this)) {
                        getAttendeesApi()
                    } else {
                        checkConnectivity()
                    }
                }
            } else {
                prefsGetAllUserList()
            }
        } else {
            if (Utility.isNetworkAvailable(this)) {
                getAttendeesApi()
            } else {
                checkConnectivity()
            }
        }
    }

    /**
     * Rebuilds allAttendeesList from the cached first page stored by successTask. Gson hands the
     * stored entries back as maps, so each field is copied by key; a missing key gives the text
     * "null", because toString on a null value returns that string in Kotlin.
     */
    fun prefsGetAllUserList() {
        allAttendeesList.clear()
        if (sharedPrefs!!.getModelList<AllUserList.UserData.DataList>(this, "preference_all_user_list").size > 0) {
            for (i in 0 until sharedPrefs!!.getModelList<AllUserList.UserData.DataList>(this, "preference_all_user_list").size) {
                // Stored entries come back from Gson as LinkedTreeMap, not as DataList
                val model: Any = sharedPrefs!!.getModelList<AllUserList.UserData.DataList>(this, "preference_all_user_list")[i]
                val map = model as LinkedTreeMap<*, *>
                val userData = AllUserList.UserData.DataList()
                userData.user_id = map["user_id"].toString()
                userData.username = map["username"].toString()
                userData.fname = map["fname"].toString()
                userData.lname = map["lname"].toString()
                userData.email = map["email"].toString()
                userData.profile_pic = map["profile_pic"].toString()
                userData.appid = map["appid"].toString()
                userData.title = map["title"].toString()
                userData.lastMessage = map["lastMessage"].toString()
                userData.readCount = map["readCount"].toString()
                userData.affiliation = map["affiliation"].toString()
                userData.about = map["about"].toString()
                userData.device_token = map["device_token"].toString()
                userData.name = map["name"].toString()
                userData.chatnotification = map["chatnotification"].toString()
                allAttendeesList.add(userData)
                allUserAdapter.notifyDataSetChanged()
            }
            LOG.d("ALL_USER_LIST_PREFS --> " + allAttendeesList.size)
            // The cache holds only the first page of at most 50 records, so a full page of 50
            // allows onLoadMore to fetch page 2.
            if (allAttendeesList.size >= 50) {
                isLoaded = true
            }
        } else {
            // An empty cache falls back to the network when online; offline, nothing is loaded and
            // no callback is registered here.
            if (Utility.isNetworkAvailable(this)) {
                getAttendeesApi()
            }
        }
    }


    /**
     * Stops listening while paused so onAvailable cannot start requests in the background;
     * resumeMonitoring tells onResume to pick the wait up again.
     */
    override fun onPause() {
        if (monitoringConnectivity) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(connectivityCallback)
            monitoringConnectivity = false
            resumeMonitoring = true
        }
        super.onPause()
    }

    /**
     * Scaffold with the custom top bar above the attendee content.
     */
    @Composable
    fun AttendeesScreen(title: String) {
        Scaffold(
            topBar = { AttendeesTopBar(title) },
        ) {
            AttendeesContent()
        }
    }

    @Composable
    fun AttendeesTopBar(title: String) {
        // Clipping to a shape with only the bottom corners rounded gives the bar rounded lower
        // edges.
        TopAppBar(
            modifier = Modifier.clip(
                RoundedCornerShape(
                    bottomStart = 20.dp, bottomEnd = 20.dp
                )
            ), backgroundColor = colorPrimary, contentPadding = PaddingValues(0.dp, 0.dp)
        ) {
            ConstraintLayout(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(0.dp)) {
                // The title is placed after the back arrow and takes the remaining width via
                // fillToConstraints.
                val (tv, img) = createRefs()

                // A fixed 70dp height sets the bar height; maxLines = 1 keeps long titles on one
                // line.
                Text(modifier = Modifier.height(70.dp).padding(20.dp, 0.dp, 20.dp, 0.dp).constrainAs(tv) {
                    start.linkTo(img.end, 10.dp)
                    end.linkTo(parent.end, 0.dp)
                    width = Dimension.fillToConstraints
                    top.linkTo(parent.top)
                }.fillMaxWidth(), text = title, textAlign = TextAlign.Left, fontSize = TextUnit(
                    16F,
                    TextUnitType.Sp
                ), style = TextStyle(
                    color = colorWhite, fontFamily = customFontPoppinsSemiBold, fontWeight = FontWeight.SemiBold,
                ), maxLines = 1
                )

                // The 20dp back arrow is centred vertically at the start and closes the activity
                // when tapped.
                Image(modifier = Modifier.width(20.dp).height(20.dp).constrainAs(img) {
                    start.linkTo(parent.start, 0.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }.clickable { this@HomeAttendeesActivity.finish() },
                    painter = painterResource(id = R.drawable.ic_back_arrow), contentDescription = "",
                    colorFilter = ColorFilter.tint(colorWhite)
                )

            }
        }
    }

    /**
     * searchText lives in remembered Compose state, so every edit recomposes this function and can
     * switch which list view is shown.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun AttendeesContent() {
        var searchText by remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp, 10.dp, 10.dp, 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top

            ) {

                Image(
                    modifier = Modifier
                        .height(20.dp)
                        .width(20.dp)
                        .align(alignment = Alignment.CenterVertically),
                    contentDescription = "",
                    painter = painterResource(id = R.drawable.search_blue),
                    colorFilter = ColorFilter.tint(color = colorPrimaryDark),
                )

                Divider(
                    modifier = Modifier
                        .padding(4.dp)
                        .width(1.dp)
                        .height(25.dp),
                    color = colorPrimaryDark
                )

                BasicTextField(
                    value = searchText,
                    onValueChange = {
                        searchText = it
                        if (searchText.length > 2) {
                            getSearchAttendeesApi(searchText)
                        } else if (searchText.isEmpty()) {
                            keyboardController?.hide()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Transparent),
                    textStyle = LocalTextStyle.current.copy(
                        color = colorPrimaryDark,
                        fontSize = 20.sp
                    ),keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true,
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            if (searchText.isEmpty()) {
                                Text(
                                    text = "Search",
                                    color = colorPrimaryDark,
                                    fontSize = 20.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )


            }

            LOG.d("search_Size --> " + searchText.length)
            // Each branch is a separate AndroidView, so crossing the 3-character line builds a new
            // view through its factory. The factory then reassigns the matching adapter field,
            // which is why later notifyDataSetChanged calls reach the adapter on screen.
            if (searchText.length > 2) {

                AndroidView(modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 5.dp, 0.dp, 5.dp), factory = {
                    val view = LayoutInflater
                        .from(this@HomeAttendeesActivity)
                        .inflate(R.layout.chat_user_layout, null, false)

                    val attendeesRcv: RecyclerView = view.findViewById(R.id.userListRcv)!!
                    val reresh: SwipeRefreshLayout = view.findViewById(R.id.userReresh)!!
                    reresh.isRefreshing = false
                    reresh.isEnabled = false

                    attendeesRcv.layoutManager = LinearLayoutManager(
                        this@HomeAttendeesActivity
                    )
                    searchUserAdapter = UserListAdapter(
                        this@HomeAttendeesActivity, searchAttendeesList, true
                    )
                    attendeesRcv.adapter = searchUserAdapter

                    view
                }, update = { })

            } else {
                AndroidView(modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 5.dp, 0.dp, 5.dp), factory = {
                    val view = LayoutInflater
                        .from(this@HomeAttendeesActivity)
                        .inflate(R.layout.chat_user_layout, null, false)

                    val attendeesRcv: RecyclerView = view.findViewById(R.id.userListRcv)!!
                    val reresh: SwipeRefreshLayout = view.findViewById(R.id.userReresh)!!
                    reresh.setOnRefreshListener {
                        reresh.isRefreshing = false
                        onLoadMore()
                    }

                    val layoutManager: LinearLayoutManager = LinearLayoutManager(
                        this@HomeAttendeesActivity
                    )
                    attendeesRcv.layoutManager = layoutManager
                    allUserAdapter = UserListAdapter(
                        this@HomeAttendeesActivity, allAttendeesList, true
                    )
                    attendeesRcv.adapter = allUserAdapter
                    attendeesRcv.addOnScrollListener(object :
                        RecyclerView.OnScrollListener() {
                        // Fires on every scroll step; with 50 items, seeing position 49 fully
                        // calls onLoadMore. The isLoaded gate keeps repeated calls from sending
                        // duplicate requests while one is pending.
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)
                            // Load the next page once the last item is fully visible
                            if (layoutManager.findLastCompletelyVisibleItemPosition() == allAttendeesList.size - 1) {
                                onLoadMore()
                            }
                        }
                    })

                    view
                }, update = { })
            }


        }
    }

    /**
     * Clears isLoaded before raising the page so later scroll events are ignored until successTask
     * or failureTask sets it again.
     */
    fun onLoadMore() {
        LOG.d("LOAD_MORE__$currentPageNo")
        if (isLoaded && Utility.isNetworkAvailable(this)) {
            isLoaded = false
            currentPageNo++
            getAttendeesApi()
        }
    }



    /**
     * Requests one page of all users, 50 records per page, for currentPageNo with request code 11;
     * the page-1 check is passed to callEnque as its own flag, so the first page differs from
     * later ones in that argument.
     */
    fun getAttendeesApi() {

        val prefs = MySharedPrefs(this)

        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiInterface: ApiService = retrofitClient?.api("https://www.backend.example/api/")
                ?.create(ApiService::class.java)!!

            // Starts from the common parameter map and adds type, page size, page and token.
            val hashMap = MyConstant.hashMapApi(this)
            hashMap["type"] = "all"
            hashMap["records"] = "50"
            hashMap["page"] = currentPageNo.toString()
            hashMap["token"] = prefs.getString(this, "token", "")!!
            // Subtracting the key logs a copy of the map without the token.
            LOG.d("Chat_User_PARAM --> " + (hashMap - "token"))

            // The call is stored on the shared client before callEnque, which takes no call
            // argument, so this assignment must come first.
            retrofitClient!!.call = apiInterface.getUsersList(
                hashMap, "application/x.ew.trade_show+json", "Bearer " + prefs.getString(
                    this, "token", ""
                )
            )

            retrofitClient.callEnque(
                this, "", currentPageNo == 1, "", true, 11, this
            )

        } catch (e: Exception) {
            LOG.d("Chat_User_EXCEPTION --> " + e.printStackTrace())
            e.printStackTrace()
        }
    }

    /**
     * Searches users by text with request code 15; unlike the paged request it sends no type, page
     * or records values.
     */
    fun getSearchAttendeesApi(text: String) {

        val prefs = MySharedPrefs(this)

        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiInterface: ApiService = retrofitClient?.api("https://www.backend.example/api/")
                ?.create(ApiService::class.java)!!

            val hashMap = MyConstant.hashMapApi(this)
            hashMap["user_search_text"] = text
            hashMap["token"] = prefs.getString(this, "token", "")!!
            LOG.d("Attendees_HASH_MAP --> " + (hashMap - "token"))

            retrofitClient!!.call = apiInterface.getUsersList(
                hashMap, "application/x.ew.trade_show+json", "Bearer " + prefs.getString(
                    this, "token", ""
                )
            )

            retrofitClient.callEnque(
                this, "", true, "", true, 15, this
            )

        } catch (e: Exception) {
            LOG.d("Attendees_EXCEPTION --> " + e.printStackTrace())
            e.printStackTrace()
        }
    }

    /**
     * Routes each response by the request code given to callEnque: 11 for the paged list, 15 for
     * search.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Attendees_RESULT --> $result")
        val prefs = MySharedPrefs(this)

        if (response_code == 11) {
            try {
                val allUserList = Gson().fromJson<AllUserList>(
                    result, AllUserList::class.java
                )

                val success = allUserList.success
                val errorCode: Int = allUserList.errorcode
                LOG.d("Attendees_SUCESS --> $success")

                val responseMessage = allUserList.message

                if (success) {
                    val userData: List<AllUserList.UserData> = allUserList.data
                    // A block with current_page 1 clears the list first, so a reload replaces the
                    // list instead of appending to it. With total 120, isLoaded is true after
                    // sizes 50 and 100 and false after 120.
                    for (i in userData.indices) {
                        if (userData[i].current_page == 1) {
                            allAttendeesList.clear()
                        }
                        allAttendeesList.addAll(userData[i].data)
                        allUserAdapter.notifyDataSetChanged()
                        // Only the first page is cached, matching what prefsGetAllUserList expects
                        // to restore.
                        if (userData[i].current_page == 1) {
                            prefs.setModelList(
                                this, "preference_all_user_list", allAttendeesList
                            )
                        }
                        totalItem = userData[i].total
                        isLoaded = allAttendeesList.size != totalItem
                    }

                    LOG.d("Attendees_LOAD$isLoaded")
                } else {
                    // Error code 99 ends the session: the user sees the message and is sent to
                    // login, and the activity closes; the same sequence as TokenExpire.
                    if (errorCode == 99) {
                        Utility.showToast(this, responseMessage)

                        val gotoLogin = Intent(this, LoginActivity::class.java)
                        // These values are read before sharedPrefClear wipes storage, so they can
                        // be written back afterwards.
                        val firebase_token = prefs.getString(this, "firebase_token", "")!!
                        val isRemember = prefs.getBoolean(this, "remember_login", false)
                        val email = prefs.getString(this, "remember_email", "")!!
                        val pwd = prefs.getString(this, "remember_pwd", "")!!
                        prefs.sharedPrefClear(this)

                        // Remembered credentials are restored only when the user chose to be
                        // remembered; the Firebase token is always kept.
                        if (isRemember) {
                            prefs.setString(
                                this, "remember_email", email
                            )
                            prefs.setString(this, "remember_pwd", pwd)
                            prefs.setBoolean(this, "remember_login", isRemember)
                        }
                        prefs.setString(this, "firebase_token", firebase_token)
                        startActivity(gotoLogin)
                        finish()
                    }
                }
            } catch (e: java.lang.Exception) {
                LOG.d("Attendees_MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }

        if (response_code == 15) {
            try {
                val allUserList = Gson().fromJson<AllUserList>(
                    result, AllUserList::class.java
                )

                val success = allUserList.success
                val errorCode: Int = allUserList.errorcode
                LOG.d("Chat_User_SUCESS --> $success")

                val responseMessage = allUserList.message

                if (success) {
                    val userData: List<AllUserList.UserData> = allUserList.data
                    LOG.d("Chat_User_DATA_LIST --> " + userData.size)

                    // Each block clears before adding, so with several blocks only the last
                    // block's users remain in the search list.
                    for (i in userData.indices) {
                        searchAttendeesList.clear()
                        searchAttendeesList.addAll(userData[i].data)
                        searchUserAdapter.notifyDataSetChanged()
                    }
                } else {
                    // The same session-end handling as for the paged request.
                    if (errorCode == 99) {
                        Utility.showToast(this, responseMessage)

                        val gotoLogin = Intent(this, LoginActivity::class.java)
                        val firebase_token = prefs.getString(this, "firebase_token", "")!!
                        val isRemember = prefs.getBoolean(this, "remember_login", false)
                        val email = prefs.getString(this, "remember_email", "")!!
                        val pwd = prefs.getString(this, "remember_pwd", "")!!
                        prefs.sharedPrefClear(this)

                        if (isRemember) {
                            prefs.setString(
                                this, "remember_email", email
                            )
                            prefs.setString(this, "remember_pwd", pwd)
                            prefs.setBoolean(this, "remember_login", isRemember)
                        }
                        prefs.setString(this, "firebase_token", firebase_token)
                        startActivity(gotoLogin)
                        finish()
                    }
                }
            } catch (e: java.lang.Exception) {
                LOG.d("Chat_User_MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * For a failed page past the first, steps back and reopens the gate. If page 3 fails, the page
     * returns to 2 and the next scroll asks for page 3 again. A failed page-1 or search request
     * changes no paging state.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("RESULT --> $message")
        if (response_code == 11 && currentPageNo > 1) {
            currentPageNo--
            isLoaded = true
        }
    }

    /**
     * Clears stored data except the Firebase token and any remembered login, then opens the login
     * screen and closes this one.
     */
    fun TokenExpire(message: String) {
        val context: Context = this
        val prefs = MySharedPrefs(context)
        Utility.showToast(context, message)
        val gotoLogin = Intent(context, LoginActivity::class.java)
        val firebase_token = prefs.getString(context, "firebase_token", "")!!
        val isRemember = prefs.getBoolean(context, "remember_login", false)
        val email = prefs.getString(context, "remember_email", "")!!
        val pwd = prefs.getString(context, "remember_pwd", "")!!
        prefs.sharedPrefClear(context)

        if (isRemember) {
            prefs.setString(context, "remember_email", email)
            prefs.setString(context, "remember_pwd", pwd)
            prefs.setBoolean(context, "remember_login", isRemember)
        }
        prefs.setString(context, "firebase_token", firebase_token)
        startActivity(gotoLogin)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Picks up the wait that onPause stopped: loads now if online, otherwise waits again.
        if (resumeMonitoring) {
            resumeMonitoring = false
            // Reloads only when nothing is shown yet; a list already on screen is kept and no wait
            // is restarted for it.
            if (allAttendeesList.isEmpty()) {
                if (Utility.isNetworkAvailable(this)) getAttendeesApi() else checkConnectivity()
            }
        }
        // Screen tracking is reported again on each resume, as in onCreate.
        MyApplication.setScreenTracking(
            this,
            getString(R.string.attendees),
            "HomeAttendeesActivity"
        )
    }
}
