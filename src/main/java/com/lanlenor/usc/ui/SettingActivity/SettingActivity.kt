/*
 * Shows the settings screen and runs its three server actions through settingCall by request code:
 * 44 saves the chat-notification switch, 45 deletes the account and 46 signs out. The switch
 * starts from the intent extra. Delete and sign-out first open a confirmation dialog, each driven
 * by its own state flag. successTask reads every answer with the same DeleteAccount shape. After a
 * successful 45 or 46, or an answer whose errorcode is 99, it calls signOut, which resets the
 * stored session and returns to the login screen.
 */
package com.lanlenor.usc.ui.SettingActivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.DeleteAccount
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.ChatActivity.allUserList
import com.lanlenor.usc.ui.ChatActivity.isRecent
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson

/**
 * General settings: chat notifications on or off (the extra "chatnotification", "1" when on),
 * blocked users, delete account and sign out.
 */
class SettingActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * Mirrors the switch; settingCall reads it when building request 44.
     */
    private val chatNotification = mutableStateOf(false)
    /**
     * While true, the delete confirmation is drawn; confirming sends 45.
     */
    private val deleteDialog = mutableStateOf(false)
    /**
     * While true, the sign-out confirmation is drawn; confirming sends 46.
     */
    private val signOutDialog = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact string "1" turns the switch on; a missing extra or any other value leaves
        // it off.
        chatNotification.value = intent.getStringExtra("chatnotification") == "1"
        setContent { SettingScreen() }
    }

    override fun onResume() {
        super.onResume()
        // Tracking here, rather than in onCreate, records every return to the screen, not only its
        // first opening.
        MyApplication.setScreenTracking(this, "Settings", "SettingActivity")
    }

    @Composable
    fun SettingScreen() {
        Scaffold(topBar = {
            TopAppBar(backgroundColor = colorPrimary, contentPadding = PaddingValues(0.dp)) {
                ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                    TopBarConstraintLayout(this, 0, {}, this@SettingActivity)()
                }
            }
        }) { padding ->
            Column(modifier = Modifier.padding(padding).padding(15.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.chat_notification), modifier = Modifier.weight(1f))
                    // The state is set before settingCall runs, so request 44 carries the new
                    // position.
                    Switch(checked = chatNotification.value, onCheckedChange = {
                        chatNotification.value = it
                        settingCall(44)
                    })
                }
                // Pairs each label with its action. Delete and sign-out only raise a dialog flag
                // here; their requests are sent from the dialogs.
                for ((text, onClick) in listOf(
                    R.string.block_user to { startActivity(Intent(this@SettingActivity, BlockUsersActivity::class.java)) },
                    R.string.delete_account to { deleteDialog.value = true },
                    R.string.sign_out to { signOutDialog.value = true }
                )) {
                    Text(stringResource(text), modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 15.dp))
                }
            }
        }
        // Dialogs composed after the Scaffold are drawn over it while their flag is true.
        // Confirming clears the flag and sends the request, while cancelling or dismissing only
        // clears the flag.
        if (deleteDialog.value) {
            AlertDialog(
                onDismissRequest = { deleteDialog.value = false },
                text = ComposableSingletons.lambda_3,
                confirmButton = {
                    TextButton(onClick = { deleteDialog.value = false; settingCall(45) }, content = ComposableSingletons.lambda_1)
                },
                dismissButton = { TextButton(onClick = { deleteDialog.value = false }, content = ComposableSingletons.lambda_2) }
            )
        }
        if (signOutDialog.value) {
            AlertDialog(
                onDismissRequest = { signOutDialog.value = false },
                text = ComposableSingletons.lambda_6,
                confirmButton = { TextButton(onClick = { signOutDialog.value = false; settingCall(46) }, content = ComposableSingletons.lambda_4) },
                dismissButton = { TextButton(onClick = { signOutDialog.value = false }, content = ComposableSingletons.lambda_5) }
            )
        }
    }

    /**
     * 44: POST update/chatnotification with the switch's value. 45: DELETE delete/user. 46: POST logout.
     */
    private fun settingCall(code: Int) {
        val prefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://www.app-backend.example/api/")
                ?.create(ApiService::class.java)!!
            // Every request carries the common map from hashMapApi plus the bearer token built
            // from the stored token.
            val hashMap = MyConstant.hashMapApi(this)
            val token = "Bearer " + prefs.getString(this, "token", "")
            if (code == 44) {
                // Only 44 adds the switch value to the map, as "1" or "0".
                hashMap["chatnotification"] = if (chatNotification.value) "1" else "0"
                retrofitClient!!.setCall(apiService.updateNotification(hashMap, "application/x.ew.trade_show+json", token))
            } else if (code == 46) {
                retrofitClient!!.setCall(apiService.userLogout(hashMap, "application/x.ew.trade_show+json", token))
            } else {
                retrofitClient!!.setCall(apiService.deleteAccount(hashMap, "application/x.ew.trade_show+json", token))
            }
            // The same code comes back in successTask or failureTask.
            retrofitClient.callEnque(this, "", true, "", true, code, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        // A 44 answer only shows its message, unless its errorcode is 99.
        val answer = Gson().fromJson(result, DeleteAccount::class.java)
        Utility.showToast(this, answer.message)
        // A deleted account or a sign-out, like an expired session, ends in the login screen
        if ((answer.success && (response_code == 45 || response_code == 46)) || answer.errorcode == 99) signOut()
    }

    override fun failureTask(message: String?, response_code: Int) {
        Utility.showToast(this, message)
    }

    /**
     * Clears the session but keeps the remembered login and the Firebase token, then opens
     * LoginActivity and closes the screens below.
     */
    fun signOut() {
        // The values to keep are read before sharedPrefClear wipes everything; read after the
        // clear, they would come back as defaults.
        val prefs = MySharedPrefs(this)
        val firebaseToken = prefs.getString(this, "firebase_token", "")
        val remember = prefs.getBoolean(this, "remember_login", false)
        val email = prefs.getString(this, "remember_email", "")
        val password = prefs.getString(this, "remember_pwd", "")
        prefs.sharedPrefClear(this)
        // Also resets the chat state held in memory, which preferences do not cover.
        allUserList.clear(); isRecent.value = true
        // The remembered email and password are written back only when remember_login was on;
        // otherwise they stay cleared.
        if (remember) {
            prefs.setString(this, "remember_email", email)
            prefs.setString(this, "remember_pwd", password)
            prefs.setBoolean(this, "remember_login", remember)
        }
        // The Firebase token is always written back, whatever the remember flag.
        prefs.setString(this, "firebase_token", firebaseToken)
        startActivity(Intent(this, LoginActivity::class.java))
        // finishAffinity closes this activity and those below it in the task, so Back from the
        // login screen cannot reach the signed-in screens.
        finishAffinity()
    }
}
