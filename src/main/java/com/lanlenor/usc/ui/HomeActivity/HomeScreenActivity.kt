package com.lanlenor.usc.ui.HomeActivity

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.NotNowButtonText
import com.lanlenor.usc.R
import com.lanlenor.usc.UpdateButtonText
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.GetAppConfig
import com.lanlenor.usc.module.model.bean.UpdateVersion
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.FeedbackActivity.FeedbackActivity
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import org.json.JSONObject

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
            UpdateAlertDlg()
        }
        getAppConfigApi()
    }

    /** The answer of checkupdatedversion while it names a newer version; null hides the dialog. */
    val updateVersion: MutableState<UpdateVersion?> = mutableStateOf(null)

    private val apiService: ApiService?
        get() = RetrofitClient.getInstance()?.api("https://www.showplanner.example/api/")?.create(ApiService::class.java)

    /**
     * Asks the server for its config (the force-update stamps other screens compare their caches
     * with, and the unread counts the bell and the drawer show) and whether this version is current.
     */
    fun getAppConfigApi() {
        if (!Utility.isNetworkAvailable(this)) return
        try {
            val retrofitClient = RetrofitClient.getInstance()!!
            retrofitClient.setCall(apiService!!.getAppConfig(MyConstant.hashMapApi(this), "application/x.ew.trade_show+json"))
            retrofitClient.callEnque(this, "", false, "", true, 1, homeTaskListener)
            val params = MyConstant.hashMapApi(this)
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
        val update = updateVersion.value ?: return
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

    private val homeTaskListener = object : RetrofitTaskListener {
        override fun successTask(result: String?, response_code: Int) {
            LOG.d("HOME_RESULT --> $result")
            try {
                when (response_code) {
                    1 -> {
                        val config = Gson().fromJson(result, GetAppConfig::class.java)
                        val data = config.data
                        if (config.success && data != null) {
                            sharedPrefs!!.setModelData(this@HomeScreenActivity, "force_update", data.forceupdate)
                            sharedPrefs!!.setInt(this@HomeScreenActivity, "preference_notification_budge", data.notifications_bedge)
                            sharedPrefs!!.setInt(this@HomeScreenActivity, "preference_announcement_budge", data.announcements_bedge)
                        }
                    }
                    2 -> {
                        val update = Gson().fromJson(result, UpdateVersion::class.java)
                        if (update.success && update.versionupdated) updateVersion.value = update
                    }
                    3 -> {
                        val answer = JSONObject(result!!)
                        if (answer.optBoolean("success") || answer.optInt("errorcode") == 99) {
                            TokenExpire(answer.optString("message"))
                        } else {
                            Utility.showToast(this@HomeScreenActivity, answer.optString("message"))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun failureTask(message: String?, response_code: Int) {
            if (response_code == 3) Utility.showToast(this@HomeScreenActivity, message)
        }
    }

    /**
     * Clears the stored session, keeping the remembered login and the Firebase token, then opens
     * LoginActivity.
     */
    fun TokenExpire(message: String) {
        val prefs = sharedPrefs!!
        Utility.showToast(this, message)
        val firebaseToken = prefs.getString(this, "firebase_token", "")
        val remember = prefs.getBoolean(this, "remember_login", false)
        val email = prefs.getString(this, "remember_email", "")
        val pwd = prefs.getString(this, "remember_pwd", "")
        prefs.sharedPrefClear(this)
        if (remember) {
            prefs.setString(this, "remember_email", email)
            prefs.setString(this, "remember_pwd", pwd)
            prefs.setBoolean(this, "remember_login", true)
        }
        prefs.setString(this, "firebase_token", firebaseToken)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
}
