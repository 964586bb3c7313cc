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
import com.lanlenor.usc.ui.FeedbackActivity.FeedbackActivity
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity

@Composable
fun ContactUsScreen() {
    // The cast yields null when this is not hosted directly by an Activity, and the later !! then
    // throws.
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    // If no installed app handles mailto, startActivity throws ActivityNotFoundException.
    val intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("mailto:membership@organization.example")
    )
    // This runs on every composition, not once per tap. finish() removes this screen from the back
    // stack.
    actx!!.startActivity(intent)
    actx.finish()
}

@Composable
fun TermsOfServicesScreen() {
    val actx = LocalContext.current as? Activity
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    Scaffold(
        scaffoldState = scaffoldState,
    ) {

        // Built inside the Scaffold content because stringResource can only be called from a
        // composable.
        val intent = Intent(actx, WebScreenActivity::class.java)
        intent.putExtra("title", stringResource(id = R.string.terms_of_services))
        intent.putExtra("link", "file:///android_asset/terms_of_service.html")
        intent.putExtra("isDrawer", true)
        actx!!.startActivity(intent)
        actx.finish()
    }
}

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
        // This does not finish the current activity, so Back returns here.
        actx!!.startActivity(intent)
    }
}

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
        // A missing user_id falls back to the "" default. The !! throws only if getString returns
        // null.
        val myid = prefs.getString(LocalContext.current, "user_id", "")!!
        val intent = Intent(actx, ProfileActivity::class.java)
        intent.putExtra("CHAT_USER_ID", myid)
        actx!!.startActivity(intent)
        actx.finish()
    }
}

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
class HomeScreenActivity : ComponentActivity() {

    var sharedPrefs: MySharedPrefs? = null
    lateinit var preferenceHelper: SharedPreferences
    var currentRoute: String? = null
    val openDialog: MutableState<Boolean> = mutableStateOf(false)
    val logoutDialog: MutableState<Boolean> = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefs = MySharedPrefs(this)
        preferenceHelper = MySharedPrefs.prefs(this)
        MyApplication.setScreenTracking(this, "Home", "HomeScreenActivity")
        setContent {
            Scaffold { OnCreateContent(this)(it) }
        }
    }

    /** The ads the map has loaded, else the ones cached from its last load. */
    val adList: ArrayList<AdList.DataList>
        get() {
            if (mapAdList.isEmpty()) prefsGetAdList(this)
            return mapAdList
        }

    /** The top bar's AR icon: the ads in AR. */
    fun gotoMapActivity(activity: HomeScreenActivity, lang: String) {
        OpenArAdsClick(activity)()
    }
}
