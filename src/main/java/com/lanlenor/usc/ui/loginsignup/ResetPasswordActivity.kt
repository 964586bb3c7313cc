/*
 * Shows a reset-password screen that asks for an email, sends it to a forgot-password endpoint
 * and, when the reply reports success, moves on to the OTP verification screen. onCreate builds
 * the Compose UI. The Send Code button checks that the field is not empty and calls
 * ForgotPasswordApi. That method builds a request map, stores the call on the RetrofitClient and
 * enqueues it with this Activity as the listener. Replies come back through successTask or
 * failureTask and are matched by the request code held in response_code.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.core.view.WindowCompat
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.ForgotPassword
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.colorLightBlue
import com.lanlenor.usc.ui.theme.editTextBorder
import com.lanlenor.usc.ui.theme.textBlack
import com.lanlenor.usc.ui.theme.textColor
import com.google.gson.Gson

/**
 * Implements RetrofitTaskListener so that callEnque can hand the raw response string, or a failure
 * message, back to this Activity along with the request code it was given.
 */
class ResetPasswordActivity : ComponentActivity(), RetrofitTaskListener {

    // Request code identifying the forgot-password call
    private val response_code = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same screen name is reported again in onResume, so a first launch reports it twice,
        // because onCreate and then onResume both run.
        MyApplication.setScreenTracking(this, getString(R.string.reset_password), "ForgotPasswordActivity")
        setContent {

            // Runs inside the setContent lambda, so it is applied when the content first composes;
            // with true, the content is laid out inside the system bars instead of behind them.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.White
            ) {
                ResetPassword()
            }
        }
    }

    @Composable
    fun ResetPassword() {
        // The typed email lives here; remember keeps it across recompositions but not across a
        // configuration change, so rotating the device clears the field.
        val usernametext = remember { mutableStateOf("") }
        val scrollState = rememberScrollState()
        val context = LocalContext.current
        // Null when the composition's context is not an Activity, which turns the back arrow and
        // the reset-code link into no-ops through the safe calls.
        val activity = context as? Activity

        Column(
            Modifier
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(40.dp))

            // The back arrow only finishes this Activity, returning to whatever screen launched
            // it.
            Image(
                painter = painterResource(id = R.drawable.arrow_back), contentDescription = "Logo",
                modifier = Modifier.clickable {
                    activity?.finish()
                }
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                stringResource(R.string.reset_password),
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                stringResource(R.string.please_enter_your_email_for_reset_pwd),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(modifier = Modifier.height(26.dp))

            OutlinedTextField(
                value = usernametext.value,
                onValueChange = { usernametext.value = it },
                modifier = Modifier.fillMaxWidth(),
                readOnly = false,
                placeholder = {
                    Text(stringResource(R.string.email))
                },
                leadingIcon = {
                    Icon(
                        painterResource(id = R.drawable.email_password_input), "", tint = textBlack
                    )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = textBlack,
                    cursorColor = colorLightBlue,
                    focusedBorderColor = colorLightBlue,
                    unfocusedBorderColor = editTextBorder
                )
            )

            Spacer(modifier = Modifier.height(30.dp))
            Button(
                onClick = {
                       if (usernametext.value.length == 0){
                            Utility.showToast(this@ResetPasswordActivity,getString(R.string.please_enter_email))
                       }else{
                           ForgotPasswordApi(usernametext.value)
                       }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(30.dp)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorLightBlue),

            ) {
                Text(
                    text = stringResource(R.string.send_code),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(vertical = 3.dp)
                )
            }

            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier.fillMaxWidth()

            ) {
                Text(
                    stringResource(R.string.already_have_a_reset_code),
                    color = textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.clickable {
                        // The Activity is not finished here, so pressing back on the verification
                        // screen returns to this one.
                        val intent = Intent(activity, VerifyOtpActivity::class.java)
                        activity?.startActivity(intent)
                    }
                )
            }
        }
    }


    /**
     * Returns nothing; the outcome arrives later in successTask or failureTask. Every exception
     * thrown while building or enqueuing the request, including the one from a null client, is
     * caught below and only printed.
     */
    fun ForgotPasswordApi(email:String){
        try {
            val retrofitClient = RetrofitClient.getInstance()
            // If getInstance or api returns null, the !! throws here, so nothing is sent and the
            // user sees nothing.
            val apiService = retrofitClient?.api("https://www.sample-host.example/api/")?.create(ApiService::class.java)!!
            var hashMap = HashMap<String,String>()
            // The empty map created above is replaced by the one from hashMapApi, and the email is
            // added to that map.
            hashMap = MyConstant.hashMapApi(this)
            hashMap["email"] = email
            // The call is stored on the client before callEnque runs, so the enqueue below has a
            // request to send.
            retrofitClient!!.call = apiService.ForgotPassword(hashMap,"application/x.ew.trade_show+json")

            // With no network, nothing is sent and this method shows no message.
            if (Utility.isNetworkAvailable(this)){
                // Passing response_code lets successTask tell this reply apart from any other
                // request that reports to the same listener.
                retrofitClient.callEnque(this,"", isShowProgress = true, failureMessage = "", isGzipFormat = true, responseCode = response_code, retrofitTaskListner = this)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * The dialog shows on first composition and closes only when the confirm button sets
     * openDialog to false. The DialogProperties switch off dismissal by back press and by tapping
     * outside.
     */
    @Composable
    fun OtpVerifyDialog(
        id: String
    ) {

        val preference = MySharedPrefs(this)
        var openDialog by remember { mutableStateOf(true) }
        val isValid = remember { mutableStateOf(false) }
        val otpList: ArrayList<String> = ArrayList()
        if (openDialog) {
            AlertDialog(
                onDismissRequest = {
                    openDialog = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            openDialog = false
                        }) {

                    }
                },
                title = {

                },
                text = {

                },
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            )
        }
    }

    //ForgotPassword Response
    override fun successTask(result: String?, response_code: Int) {
        // The raw response body is written to the log before it is parsed.
        LOG.d("Forgotpassword_Result --> $result")
        // The parameter shadows the field; this.response_code is the Activity's own code 12, and
        // replies carrying any other code are ignored.
        if (response_code == this.response_code) {
            try {
                // A null or malformed result makes this line throw, so control goes to the catch
                // block and the user gets no message.
                val forgotPassword: ForgotPassword = Gson().fromJson(result, ForgotPassword::class.java)
                val success = forgotPassword.success
                val message = forgotPassword.message
                val errorcode = forgotPassword.errorcode

                // On success the server message is shown, and the verification screen replaces
                // this one, so back does not return here. Otherwise only the server message is
                // shown and the user stays on the form.
                if (success){
                    Utility.showToast(this,message)
                    val intent = Intent(this, VerifyOtpActivity::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    Utility.showToast(this,message)
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * A failed request is only logged; the user sees no message on this screen.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("Forgotpassword_Fail --> $message")
    }

    override fun onResume() {
        super.onResume()
        // Re-reports the screen each time the Activity comes back to the foreground, for example
        // after returning from the verification screen.
        MyApplication.setScreenTracking(this, getString(R.string.reset_password), "ForgotPasswordActivity")
    }

}
