/*
 * Shows one user's profile, fetched from the server by user id on every resume and held in the
 * profile state that the Compose screen reads. onCreate reads the extras and fixes userId before
 * setContent. onResume then calls getUserProfile, whose answer arrives in successTask and replaces
 * profile, which redraws ProfileScreen. The showSetting flag is shared by the top bar content, the
 * dropdown menu and settingIconClick, and decides whether the edit and settings menu is expanded.
 * The functions below the class build the click handlers the top bar and menu use, each acting on
 * the activity passed in.
 */
package com.lanlenor.usc.ui.ProfileActivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.ClickAndHideSettings
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.ShowSettingsClose
import com.lanlenor.usc.ShowSettingsOpen
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.profile.UserProfile
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.SettingActivity.SettingActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson
import com.skydoves.landscapist.glide.GlideImage

/**
 * A user's profile. Extras: CHAT_USER_ID (the signed-in user when missing) and IS_CHAT_USER
 * (another user: a "Chat" button opens the conversation). The own profile offers edit and settings
 * through the top bar. The drawer passes isDrawer: back then opens Home, which the drawer closed.
 */
class ProfileActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * Set from the IS_CHAT_USER extra; when true, the screen shows the Chat button.
     */
    var isChatUser = false
    /**
     * Set from the isDrawer extra and read only in onBackPressed.
     */
    var isDrawer = false
    private var userId = ""
    /**
     * Compose state read by ProfileScreen. It starts as an empty DataClass, and each successful
     * answer replaces it, which redraws the screen.
     */
    val profile = mutableStateOf(UserProfile.DataClass())
    /**
     * Whether the top bar's dropdown of edit and settings is expanded. The top bar content, the
     * menu items and settingIconClick all share this one state.
     */
    private val showSetting = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isChatUser = intent.getBooleanExtra("IS_CHAT_USER", false)
        isDrawer = intent.getBooleanExtra("isDrawer", false)
        // An id passed in the CHAT_USER_ID extra wins; otherwise the stored user_id of the
        // signed-in user is used.
        userId = intent.getStringExtra("CHAT_USER_ID") ?: MySharedPrefs(this).getString(this, "user_id", "")!!
        setContent { ProfileScreen() }
    }

    // Fetched on every resume, so an edit shows on return from ProfileEditActivity.
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this, "Profile", "ProfileActivity")
        if (Utility.isNetworkAvailable(this)) getUserProfile()
    }

    @Composable
    fun ProfileScreen() {
        val user = profile.value
        Scaffold(topBar = {
            TopAppBar(backgroundColor = colorPrimary, contentPadding = PaddingValues(0.dp)) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    ProfileTopBarConstraintLayoutContent(this, {}, this@ProfileActivity, showSetting)
                }
                // The menu's expanded flag follows showSetting; a tap outside the menu goes to
                // ShowSettingsClose.
                DropdownMenu(expanded = showSetting.value, onDismissRequest = ShowSettingsClose(showSetting)) {
                    DropdownMenuItem(
                        onClick = ClickAndHideSettings({
                            val intent = Intent(this@ProfileActivity, ProfileEditActivity::class.java)
                            // The profile as currently loaded is handed to the editor under
                            // userData.
                            intent.putExtra("userData", profile.value)
                            startActivity(intent)
                        }, showSetting)
                    ) { ComposableSingletonsProfileActivityKt.lambda_1() }
                    DropdownMenuItem(onClick = ClickAndHideSettings(settingClick(this@ProfileActivity), showSetting)) {
                        Text(stringResource(R.string.general_setting))
                    }
                }
            }
        }) { padding ->
            Column(
                modifier = Modifier.padding(padding).padding(15.dp).fillMaxWidth().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Falls back to the default user picture when the image cannot be loaded.
                GlideImage(
                    imageModel = user.profile_pic,
                    modifier = Modifier.size(100.dp).clip(CircleShape),
                    error = painterResource(id = R.drawable.iv_default_user)
                )
                Text(user.fname + " " + user.lname, fontSize = 20.sp)
                // Empty fields are skipped, so a profile with only an email shows just that one
                // line under the name.
                for (line in listOf(user.title, user.affiliation, user.email, user.contact_no, user.about)) {
                    if (line.isNotEmpty()) Text(line)
                }
                // Tag names are joined with the default comma-and-space separator, so tags AI and
                // Design give "AI, Design". No tags give an empty text.
                Text(user.tags.joinToString { it.tagname })
                // Another user's profile opens a chat with that user
                if (isChatUser) {
                    // The loaded profile goes to the chat screen as attendeeUser, with isAttendee
                    // set to true.
                    Button(onClick = {
                        val intent = Intent(this@ProfileActivity, ChatMessageActivity::class.java)
                        intent.putExtra("isAttendee", true)
                        intent.putExtra("attendeeUser", profile.value)
                        startActivity(intent)
                    }, content = ComposableSingletonsProfileActivityKt.lambda_2)
                }
            }
        }
    }

    fun getUserProfile() {
        val prefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://www.app-backend.example/api/")
                ?.create(ApiService::class.java)!!
            val hashMap = MyConstant.hashMapApi(this)
            // The common parameters from hashMapApi, plus the user_id of the profile to show. This
            // is another user's id when CHAT_USER_ID was passed.
            hashMap["user_id"] = userId
            retrofitClient!!.setCall(
                apiService.getUserProfile(
                    hashMap, "application/x.ew.trade_show+json", "Bearer " + prefs.getString(this, "token", "")
                )
            )
            // The 40 passed here is the response code that successTask checks, so answers carrying
            // any other code are ignored.
            retrofitClient.callEnque(this, "", true, "", true, 40, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        if (response_code == 40) {
            val userProfile = Gson().fromJson(result, UserProfile::class.java)
            // Only the first entry of data is shown. If success is false or the data list is
            // empty, the server message is shown instead.
            if (userProfile.success && userProfile.data.size > 0) profile.value = userProfile.data[0]
            else Utility.showToast(this, userProfile.message)
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // The failure message is shown as a toast, and profile keeps whatever it held.
        Utility.showToast(this, message)
    }

    override fun onBackPressed() {
        // The default back handling runs first; with isDrawer set, the Home screen is then
        // started. profileClick calls this method too, so the top bar arrow follows the same rule.
        super.onBackPressed()
        if (isDrawer) startActivity(Intent(this, HomeScreenActivity::class.java))
    }
}

/**
 * The top bar's back arrow.
 */
internal fun profileClick(activity: ProfileActivity): () -> Unit = { activity.onBackPressed() }

/**
 * Opens the settings with the profile's chat notification flag.
 */
internal fun settingClick(activity: ProfileActivity): () -> Unit = {
    val intent = Intent(activity, SettingActivity::class.java)
    intent.putExtra("chatnotification", activity.profile.value.chatnotification)
    activity.startActivity(intent)
}

/**
 * The settings icon opens the menu of edit profile and settings.
 */
internal fun settingIconClick(activity: ProfileActivity, showSetting: MutableState<Boolean>) {
    // Runs ShowSettingsOpen on the shared showSetting state at once; the dropdown's expanded flag
    // follows that same state.
    ShowSettingsOpen(showSetting).invoke()
}
