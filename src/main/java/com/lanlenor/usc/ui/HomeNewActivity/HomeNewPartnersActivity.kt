/*
 * Shows a list of partners in a two-column grid under a rounded title bar, loads it from a web API
 * and, for exhibitors, lets a search box filter it. onCreate reads the title and exhibitor flag
 * from the launching intent and composes the screen. It then either requests the list at once or
 * registers a network callback that requests it once a connection appears. The request goes
 * through RetrofitClient with this activity as listener, and successTask parses the reply into
 * partnersList, whose snapshot state makes the grid recompose. onPause and onResume stop and
 * restart the network wait, and a reply with error code 99 resets stored preferences and sends the
 * user to LoginActivity.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.material.LocalTextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.PartnersListItem
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.explore.PartnersList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.transparent
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/**
 * Also acts as the RetrofitTaskListener for its own request, so the reply comes back through
 * successTask and failureTask.
 */
class HomeNewPartnersActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * True while connectivityCallback is registered, so onPause only unregisters a callback that
     * was registered; unregistering one that is not registered throws.
     */
    private var monitoringConnectivity : Boolean = false
    /**
     * Set by onPause when it stopped a wait, so onResume knows it must resume it.
     */
    private var resumeMonitoring : Boolean = false
    var isExhibitor : Boolean = false
    /**
     * Snapshot state lists, so adding to or clearing them recomposes the grid that reads them;
     * partnersList holds the full API result and searchList the entries that match the search
     * text.
     */
    private val partnersList = mutableStateListOf<PartnersList.DataList>()
    private val searchList = mutableStateListOf<PartnersList.DataList>()
    var isConnected: Boolean = true
    var title : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val intent = intent
            // The !! makes a missing title extra throw, so callers must always pass one.
            title = intent.getStringExtra("title")!!
            isExhibitor = intent.getBooleanExtra("isExhibitor",false)
            PartnersScreen(title)
            // Loads at once when a network is available; otherwise checkConnectivity registers a
            // callback that loads later.
            if (Utility.isNetworkAvailable(this)){
                getPartnersApi()
            }else{
                checkConnectivity()
            }
        }
    }
    // Without a connection, waits for one and loads the partners once it is available.
    private fun checkConnectivity() {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A network that is still connecting counts as connected, so no callback is registered in
        // that case.
        isConnected = activeNetwork?.isConnectedOrConnecting == true
        if (!isConnected){
            LOG.d(" NO NETWORK!")
            // The request matches any network with internet capability, and onAvailable fires when
            // one becomes usable.
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                connectivityCallback
            )
            monitoringConnectivity = true
        }
    }
    /**
     * Both methods set isConnected, and onAvailable also starts a load; getPartnersApi launches on
     * the main dispatcher itself, so the call from here does not depend on which thread runs the
     * callback.
     */
    val connectivityCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            isConnected = true
            getPartnersApi()
            LOG.d("INTERNET CONNECTED")
        }
        override fun onLost(network: Network) {
            isConnected = false
            LOG.d("INTERNET LOST")
        }
    }

    override fun onPause() {
        if (monitoringConnectivity) {
            val connectivityManager =
                getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(connectivityCallback)
            monitoringConnectivity = false
            resumeMonitoring = true
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Picks up the wait that onPause stopped: loads now if online, otherwise waits again.
        if (resumeMonitoring) {
            resumeMonitoring = false
            // Skips the reload when an earlier request has already filled the list.
            if (partnersList.isEmpty()) {
                if (Utility.isNetworkAvailable(this)) getPartnersApi() else checkConnectivity()
            }
        }
    }
    @Composable
    fun PartnersScreen(title: String) {
        Scaffold(
            topBar = { PartnersTopBar(title) },
            content = { ExhibitorsContent() })
    }
    @Composable
    fun PartnersTopBar(title : String) {
        val buttonColor = colorPrimary
        // Only the bottom corners are rounded, by 20 dp, and the title Text is centred on a
        // ConstraintLayout that fills the bar's width.
        TopAppBar(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp,
                    )
                ),
            backgroundColor = buttonColor,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
            content = {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp)
                ) {
                    val titleRef = createRef()
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 20.sp,
                        modifier = Modifier.constrainAs(titleRef) {
                            centerTo(parent)
                        }
                    )
                }
            })
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
    @Composable
    fun ExhibitorsContent() {
        // Holds the search text across recompositions, and the grid below reads it to choose
        // between the full and the filtered list.
        val text = remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The search row appears only for exhibitors; for everyone else the text stays empty
            // and the grid always shows partnersList.
            if (isExhibitor){
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 10.dp,
                            end = 10.dp,
                            top = 10.dp,
                            bottom = 0.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.search_blue),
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
                            .height(25.dp),
                        color = colorPrimaryDark
                    )
                    BasicTextField(
                        value = text.value,
                        onValueChange = {
                            text.value = it
                            searchList.clear()
                            val size = partnersList.size
                            if (size > 0) {
                                // Rebuilds the matches from scratch on every change with a
                                // case-insensitive substring test; for titles Marine Arts, Carbon
                                // and Delta, typing ar leaves Marine Arts and Carbon in
                                // searchList.
                                for (i in 0 until size) {
                                    if (partnersList[i].title.contains(it, true)) {
                                        searchList.add(partnersList[i])
                                        LOG.d("SEARCH ${searchList.size}")
                                    }
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(transparent),
                        textStyle = LocalTextStyle.current.copy(
                            color = colorPrimaryDark,
                            fontSize = 20.sp
                        ),
                        keyboardOptions = KeyboardOptions(
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            }
                        ), singleLine = true,
                        decorationBox = { innerTextField ->
                            if (text.value.isEmpty()) {
                                // While the text is empty, this placeholder is drawn in place of
                                // the inner field.
                                Text(
                                    "Search",
                                    fontSize = 20.sp,
                                    color = colorPrimaryDark
                                )
                            } else innerTextField()
                        }
                    )
                }
            }
            LOG.d("search_Size --> " + text.value.length)
            // Any non-empty query shows searchList even when it holds nothing, so a query with no
            // matches gives an empty grid rather than the full list.
            val list = if (text.value.length > 0) searchList else partnersList
            // The grid has a fixed two columns. itemsIndexed ignores the index; each entry is a
            // partner card that opens the partner's detail.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier
                    .padding(horizontal = 5.dp, vertical = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                content = {
                    itemsIndexed(list) { _, exhibitor ->
                        PartnersListItem(exhibitor)
                    }
                })
        }
    }

    fun getPartnersApi() {
        // The request is queued from the main thread, where callEnque can show its progress
        // dialog. Any exception, including one from the non-null assertions on the client or
        // service, is logged here and leaves the list unchanged.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val retrofitClient = RetrofitClient.getInstance()
                val retrofit: Retrofit? = retrofitClient?.api("https://events.example/api/")
                val apiService = retrofit?.create(ApiService::class.java)!!
                retrofitClient!!.setCall(
                    apiService.getPartnersList(
                        MyConstant.hashMapApi(this@HomeNewPartnersActivity),
                        "application/x.ew.trade_show+json"
                    )
                )
                // Response code 5 tags this request, and successTask only handles replies that
                // carry it.
                retrofitClient.callEnque(this@HomeNewPartnersActivity, "", true, "", true, 5, this@HomeNewPartnersActivity)
            } catch (e: java.lang.Exception) {
                LOG.d("GET_EXHIBITORS--> " + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun successTask(result: String?, responseCode: Int) {
        LOG.d("RESULT --> $result")
        if (responseCode == 5){
            try {
                val gson = Gson()
                // The parsed local shadows the field, hence this.partnersList below. A malformed
                // reply throws from fromJson, and a null result yields null, which fails the
                // non-null declaration; either way the catch logs it and the list stays unchanged.
                val partnersList: PartnersList = gson.fromJson(result, PartnersList::class.java)
                val success = partnersList.success
                val message = partnersList.message
                val errorCode = partnersList.errorcode
                LOG.d("Partners_LIST -->  "+success)
                LOG.d("Partners_LIST -->  "+partnersList.data)
                if (success){
                    // Clearing before addAll replaces the whole list, so a second successful reply
                    // does not duplicate entries.
                    this.partnersList.clear()
                    this.partnersList.addAll(partnersList.data)
                }else{
                    // Error code 99 is treated as an expired token; any other unsuccessful reply
                    // is ignored.
                    if (errorCode == 99){
                        TokenExpire(message)
                    }
                }

            }catch (e : java.lang.Exception){
                LOG.d("MESSAGE -->  "+e.message)
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, responseCode: Int) {
        // Failures are only logged; the list keeps whatever it held, and no retry is made.
        LOG.d("RESULT --> $message")
    }
    /**
     * Logs the user out in order: shows the server message, resets stored preferences and opens
     * LoginActivity, then finishes this screen so it is removed from the back stack.
     */
    fun TokenExpire(message: String) {
        val activity = this@HomeNewPartnersActivity
        val sharedPrefs = MySharedPrefs(activity)
        Utility.showToast(activity, message)
        val intent = Intent(activity, LoginActivity::class.java)
        // These values are read before sharedPrefClear so they can be written back after it; each
        // !! throws if getString returns null.
        val firebaseToken = sharedPrefs.getString(activity, "firebase_token", "")!!
        val rememberLogin = sharedPrefs.getBoolean(activity, "remember_login", false)
        val email = sharedPrefs.getString(activity, "remember_email", "")!!
        val pwd = sharedPrefs.getString(activity, "remember_pwd", "")!!
        LOG.d("LOGIN_REMEMBER --> $rememberLogin")
        LOG.d("LOGIN_EMAIL --> $email")
        sharedPrefs.sharedPrefClear(activity)
        // The remembered email and password are restored only when remember_login was true, while
        // the firebase token is written back in every case.
        if (rememberLogin) {
            sharedPrefs.setString(activity, "remember_email", email)
            sharedPrefs.setString(activity, "remember_pwd", pwd)
            sharedPrefs.setBoolean(activity, "remember_login", rememberLogin)
        }
        sharedPrefs.setString(activity, "firebase_token", firebaseToken)
        startActivity(intent)
        finish()
    }
}
