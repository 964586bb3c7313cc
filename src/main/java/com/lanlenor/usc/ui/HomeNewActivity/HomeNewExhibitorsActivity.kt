/*
 * Shows a list of exhibitors in a Compose screen, loading it either from a copy cached in shared
 * preferences or from a network call. onCreate runs getForceUpdate before setting content, and
 * that method compares a stored "force_update" date with the current UTC time to pick between
 * getExhibitorList (cache) and getExhibitorsApi (network). Network results come back through
 * successTask, which replaces exhibitorsList and rewrites the cache. exhibitorsList and searchList
 * are snapshot state lists, so the composed list redraws when either changes. Typing in the search
 * field filters exhibitorsList into searchList by title, and pull-to-refresh reloads from the
 * cache.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.model.bean.explore.ExhibitorList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.transparent
import com.google.accompanist.swiperefresh.SwipeRefresh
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

class HomeNewExhibitorsActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * The full list, shown whenever the search text is empty; getExhibitorList and successTask
     * both clear it before refilling, so repeated loads do not duplicate entries.
     */
    private val exhibitorsList = mutableStateListOf<ExhibitorList.DataList>()
    /**
     * Rebuilt from exhibitorsList on every change of the search text and shown only while that
     * text is non-empty.
     */
    private val searchList = mutableStateListOf<ExhibitorList.DataList>()

    /**
     * Set to true only when the stored exhibitors date lies after the current time; it is then
     * passed as the third argument of callEnque.
     */
    var isExhibitorUpdate: Boolean = false
    /**
     * Read from the launching intent when the content is composed; while it is false the search
     * row is not drawn.
     */
    var isExhibitor: Boolean = false

    /**
     * Assigned in onCreate before getForceUpdate runs, which the later !! dereferences depend on.
     */
    var sharedPrefs: MySharedPrefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(
            this@HomeNewExhibitorsActivity,
            getString(R.string.exhibitors),
            "HomeExhibitorsActivity"
        )
        sharedPrefs = MySharedPrefs(this@HomeNewExhibitorsActivity)
        // Runs before setContent, so a cache load fills exhibitorsList before the first
        // composition, while a network load fills it later through successTask.
        getForceUpdate()
        setContent {
            // The composition context is this activity itself, cast so its intent can be read.
            val context = LocalContext.current as HomeNewExhibitorsActivity
            var intent = context.intent
            val title = intent.getStringExtra("title")
            isExhibitor = intent.getBooleanExtra("isExhibitor", false)
            // The launching intent must carry a "title" string extra, since the !! throws
            // NullPointerException when it is absent.
            ExhibitorsScreen(title!!)
        }
    }

    /**
     * Decides where the list comes from. If the stored "exhibitors" date is later than now, it
     * marks isExhibitorUpdate and fetches from the network when online. If that date is now or
     * earlier, it loads the cache. If the date is blank, or no "force_update" object is stored, it
     * fetches when online. When the date is in the future and the device is offline, nothing is
     * loaded.
     */
    fun getForceUpdate() {
        val ob = sharedPrefs!!.getModelData(
            this@HomeNewExhibitorsActivity,
            "force_update"
        )
        if (ob != null) {
            // The stored model is read back by Gson as a LinkedTreeMap, and a missing "exhibitors"
            // key becomes an empty string.
            val map = ob as LinkedTreeMap<*, *>
            val forceupdate = Forceupdate()
            forceupdate.exhibitors = map["exhibitors"]?.toString() ?: ""
            LOG.d("EDUCATION --> " + forceupdate.exhibitors)
            var currentDate = ""

            // API 26 and above use java.time, and older versions use SimpleDateFormat set to UTC.
            // Both branches produce the current UTC time as text in the api_output_date_format
            // pattern.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val current = LocalDateTime.now()
                val converted =
                    current.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneId.of("UTC"))
                        .toOffsetDateTime()
                val dtf = DateTimeFormatter.ofPattern(getString(R.string.api_output_date_format))
                currentDate = converted.format(dtf)
                LOG.d("DATE_TIME --> $currentDate")
            } else {
                val utcFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                currentDate = utcFormat.format(Date())
                LOG.d("DATE_TIME --> $currentDate")
            }
            // This formatter has no zone set, so it parses both the UTC text and the stored value
            // in the device's default zone. The comparison therefore treats the two texts as times
            // in the same zone. The stored value must match the same pattern, or parse throws.
            val mFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
            val date1: Date = mFormat.parse(currentDate)
            if (forceupdate.exhibitors != null && forceupdate.exhibitors!!
                    .trim().isNotEmpty()
            ) {
                val date2: Date = mFormat.parse(forceupdate.exhibitors)
                // The comparison is strict, so a stored date equal to the current time falls
                // through to the cache.
                if (date2.after(date1)) {
                    this.isExhibitorUpdate = true
                    if (Utility.isNetworkAvailable(this@HomeNewExhibitorsActivity)) {
                        getExhibitorsApi()
                    }
                } else {
                    getExhibitorList()
                }
            } else if (Utility.isNetworkAvailable(this@HomeNewExhibitorsActivity)) {
                getExhibitorsApi()
            }
        } else if (Utility.isNetworkAvailable(this@HomeNewExhibitorsActivity)) {
            getExhibitorsApi()
        }
    }

    /**
     * Rebuilds exhibitorsList from the cached "preference_exhibitor_list". getModelList is called
     * again for the size check, for the loop bound and for each element. An empty cache falls back
     * to the network only when the device is online.
     */
    fun getExhibitorList() {
        if (sharedPrefs!!.getModelList<ExhibitorList.DataList>(
                this@HomeNewExhibitorsActivity,
                "preference_exhibitor_list"
            ).size > 0
        ) {
            exhibitorsList.clear()
            for (i in 0 until sharedPrefs!!.getModelList<ExhibitorList.DataList>(
                this@HomeNewExhibitorsActivity,
                "preference_exhibitor_list"
            ).size) {
                // Gson returns each cached element as a LinkedTreeMap rather than a DataList, so
                // every field is copied across by key.
                val object1 = sharedPrefs!!.getModelList<ExhibitorList.DataList>(
                    this@HomeNewExhibitorsActivity,
                    "preference_exhibitor_list"
                )[i]
                // Stored entries come back from Gson as LinkedTreeMap instances
                val map = object1 as LinkedTreeMap<*, *>
                val exhibitor = ExhibitorList.DataList()
                // A missing key gives the text "null" rather than null, because Kotlin's toString
                // on a null Any? returns "null".
                exhibitor.srnum = map["srnum"].toString()
                exhibitor.title = map["title"].toString()
                exhibitor.logo = map["logo"].toString()
                exhibitor.description = map["description"].toString()
                exhibitor.is_publish = map["is_publish"].toString()
                exhibitor.exhibitorid = map["exhibitorid"].toString()
                exhibitor.website = map["website"].toString()
                exhibitor.phone = map["phone"].toString()
                exhibitor.linkedin_link = map["linkedin_link"].toString()
                exhibitor.insta_link = map["insta_link"].toString()
                exhibitor.twitter_link = map["twitter_link"].toString()
                exhibitor.fb_link = map["fb_link"].toString()
                exhibitor.category = map["category"].toString()
                exhibitor.booth_no = map["booth_no"].toString() ?: ""
                exhibitorsList.add(exhibitor)
            }
            LOG.d("EXHIBITOR_LIST --> " + exhibitorsList.size)
        } else {
            if (Utility.isNetworkAvailable(this@HomeNewExhibitorsActivity)) getExhibitorsApi()
        }
    }

    @Composable
    fun ExhibitorsScreen(title: String) {
        Scaffold(
            topBar = {
                ExhibitorsTopBar(title)
            },
            content = {
                ExhibitorsContent()
            }
        )
    }

    @Composable
    fun ExhibitorsTopBar(title: String) {
        // Only the bottom corners are rounded, by 20dp each, and content padding is removed so the
        // ConstraintLayout spans the full bar.
        TopAppBar(
            modifier = Modifier.clip(RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp),
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {
                // The back button is pinned to the start edge and the title starts at its end, and
                // both are centred vertically in the bar.
                val (backButton, titleText) = createRefs()
                IconButton(
                    onClick = { finish() },
                    modifier = Modifier.constrainAs(backButton) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                ) {
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "",
                        tint = Color.White
                    )
                }
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 20.sp,
                    modifier = Modifier.constrainAs(titleText) {
                        start.linkTo(backButton.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                )
            }
        }
    }

    /**
     * Draws the optional search row above a pull-to-refresh list. Which list is shown depends on
     * the search text, and a refresh reloads exhibitorsList from the cache.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ExhibitorsContent() {
        rememberLazyListState()
        val keyboardController = LocalSoftwareKeyboardController.current
        var searchText by remember { mutableStateOf("") }
        // The state object is kept as well as the delegate so it can be passed to
        // ExhibitorsColumnContent, while refreshing reads and writes the same value.
        val refreshingState = remember { mutableStateOf(false) }
        var refreshing by refreshingState
        val swipeState = rememberSwipeRefreshState(refreshing)

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (isExhibitor) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp, 10.dp, 10.dp, 0.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.search_blue),
                        contentDescription = "",
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(colorPrimaryDark),
                    )
                    // Vertical Divider
                    Divider(
                        modifier = Modifier
                                .padding(4.dp)
                                .width(1.dp)
                                .height(25.dp),
                        color = colorPrimaryDark
                    )

                    // Every change rebuilds searchList from scratch. For example, typing "tec"
                    // keeps titles such as "Tech Expo" and "BioTEC", because the match ignores
                    // case.
                    BasicTextField(
                        value = searchText,
                        onValueChange = {
                            searchText = it
                            searchList.clear()
                            exhibitorsList.forEach {

                                if (it.title.contains(searchText, true)) {
                                    searchList.add(it)
                                    LOG.d("SEARCH " + searchList.size)
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(transparent),
                        textStyle = LocalTextStyle.current.copy(color = colorPrimaryDark, fontSize = 20.sp),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            }
                        ),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            // Shows a hint while the search text is empty
                            Box {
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
            }

            // Clearing the search makes the full list show again, and setting refreshing starts
            // the LaunchedEffect below.
            val callback: () -> Unit = {
                searchText = ""
                refreshing = true
            }
            // With non-empty search text the filtered list is shown even when it is empty, so a
            // search with no matches shows no rows.
            var list = searchList
            if (searchText.length <= 0) {
                list = exhibitorsList
            }
            // Swiping is disabled while a refresh is running, so a second refresh cannot start on
            // top of the first.
            SwipeRefresh(
                state = swipeState,
                onRefresh = callback,
                modifier = Modifier,
                swipeEnabled = !refreshing,
                content = {
                    LaunchedEffect(refreshing) {
                        // The effect restarts whenever refreshing changes. getExhibitorList reads
                        // the cache synchronously before the flag is reset. If the cache is empty
                        // it only starts a network call, whose data arrives later through
                        // successTask.
                        if (refreshing) {
                            getExhibitorList()
                            refreshing = false
                        }
                    }
                    Column {
                        // The trailing () invokes the function that ExhibitorsColumnContent
                        // returns. It receives the column scope, the chosen list, this activity
                        // and the refresh state.
                        ExhibitorsColumnContent(this, list, this@HomeNewExhibitorsActivity, refreshingState)()
                    }
                }
            )
        }
    }

    // =========================        API Calling
    // ============================================================================

    fun getExhibitorsApi() {
        // Any exception during setup is logged and swallowed, so the list stays as it was.
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://api.tradeshow.example/api/")
                ?.create(ApiService::class.java)
            // The call is stored on the shared client before callEnque. callEnque reports back to
            // this activity's successTask or failureTask.
            retrofitClient!!.call = apiService!!
                .getExhibitorsList(
                    MyConstant.hashMapApi(this@HomeNewExhibitorsActivity),
                    "application/x.ew.trade_show+json"
                )
            // The 4 passed here is the response_code that successTask checks before parsing.
            retrofitClient.callEnque(
                this@HomeNewExhibitorsActivity,
                "",
                isExhibitorUpdate,
                "",
                true,
                4,
                this@HomeNewExhibitorsActivity
            )
        } catch (e: java.lang.Exception) {
            LOG.d("GET_EXHIBITORS--> " + e.message)
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Exhibitor" + "_RESULT --> " + result)
        // Only responses tagged with code 4 are handled, and any other code is ignored.
        if (response_code == 4) {
            try {
                val gson = Gson()
                // Malformed JSON makes fromJson throw, and the catch below logs it.
                val exhibitorList: ExhibitorList = gson.fromJson(result, ExhibitorList::class.java)
                val succ: Boolean = exhibitorList.success
                val message: String = exhibitorList.message
                val errorcode = exhibitorList.errorcode
                LOG.d("MESSAGE_ -->  $message")
                if (succ) {
                    val saveList: ArrayList<ExhibitorList.DataList> =
                        ArrayList<ExhibitorList.DataList>()
                    // The screen list is replaced, and a separate ArrayList copy of the same data
                    // is written to the cache that getExhibitorList and refresh read.
                    exhibitorsList.clear()
                    exhibitorsList.addAll(exhibitorList.data)
                    saveList.addAll(exhibitorList.data)
                    sharedPrefs!!.setModelList(
                        this@HomeNewExhibitorsActivity,
                        "preference_exhibitor_list",
                        saveList
                    )
                } else {
                    // 99: session token expired
                    if (errorcode == 99) {
                        // Error code 99 ends the session through TokenExpire. Any other failure
                        // code leaves the list unchanged.
                        TokenExpire(message)
                    }
                }
            } catch (e: java.lang.Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // Failures are only logged, so whatever list was loaded before stays on screen.
        LOG.d("RESULT --> $message")
    }

    // =========================        Token Expire

    fun TokenExpire(message: String) {
        val mContext = this@HomeNewExhibitorsActivity
        // A fresh MySharedPrefs for this method, separate from the field.
        val sharedPrefs = MySharedPrefs(mContext)
        Utility.showToast(mContext, message)
        val loginIntent = Intent(mContext, LoginActivity::class.java)
        // The remembered credentials and the firebase token are read before sharedPrefClear,
        // because the clear erases them.
        val firebaseToken: String = sharedPrefs.getString(mContext, "firebase_token", "")!!
        val remember_login: Boolean = sharedPrefs.getBoolean(mContext, "remember_login", false)
        val remember_email: String = sharedPrefs.getString(mContext, "remember_email", "")!!
        val remember_pwd: String = sharedPrefs.getString(
            mContext, "remember_pwd", ""
        )!!

        LOG.d("LOGIN_REMEMBER --> $remember_login")
        LOG.d("LOGIN_EMAIL --> $remember_email")

        // Delete Login data
        sharedPrefs.sharedPrefClear(mContext)

        // Save Login data
        if (remember_login) {
            // Saved credentials are written back only when remember_login was true, so the login
            // screen can refill them.
            sharedPrefs.setString(mContext, "remember_email", remember_email)
            sharedPrefs.setString(mContext, "remember_pwd", remember_pwd)
            sharedPrefs.setBoolean(mContext, "remember_login", remember_login)
        }
        // The firebase token is restored whatever the remember setting.
        sharedPrefs.setString(mContext, "firebase_token", firebaseToken)

        startActivity(loginIntent)
        // Finishing here keeps the back button on the login screen from returning to this list.
        this@HomeNewExhibitorsActivity.finish()
    }

    // ========================================        OnResume

    override fun onResume() {
        super.onResume()
        // Tracking is recorded again every time the screen comes back to the foreground, not only
        // on creation.
        MyApplication.setScreenTracking(
            this@HomeNewExhibitorsActivity,
            getString(R.string.exhibitors),
            "HomeExhibitorsActivity"
        )
    }

}
