/*
 * Shows a screen with six one-digit boxes and sends the entered code to the server to be checked.
 * Each box is a CommonOtpTextField bound to one of six shared MutableState fields, so typing moves
 * focus forward and a paste can fill all six at once. Tapping the send area joins the six values
 * in order and passes the result to OtpVerifyApi. OtpVerifyApi queues a request with request code
 * 13 and this activity as listener. successTask then reads the reply as ForgotPassword and opens
 * CreateNewPasswordActivity, returns to login through TokenExpire on error code 99, or shows a
 * toast.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.ForgotPassword
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.colorLightBlue
import com.lanlenor.usc.ui.theme.GreyText as greyText
import com.lanlenor.usc.ui.theme.textColor
import com.lanlenor.usc.R
import com.google.gson.Gson
import java.util.HashMap
import java.util.Locale

@OptIn(ExperimentalComposeUiApi::class)
class VerifyOtpActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * There is one state per box, and the code is built by reading them in order from otpOne to
     * otpSix. They live on the activity so that any box's paste branch can overwrite all six, and
     * each write triggers recomposition of the boxes that read it.
     */
    var otpOne =  mutableStateOf("")
    var otpTwo =  mutableStateOf("")
    var otpThree =  mutableStateOf("")
    var otpFour =  mutableStateOf("")
    var otpFive =  mutableStateOf("")
    var otpSix =  mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "VerifyOtp", "VerifyOtpActivity")
        setContent {
            // Turning off decor fitting lets content draw behind the system bars. In this layout,
            // the only spacing from the screen edges is the Column's 20dp padding.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            OtpVerify()
        }
    }

    /**
     * Lays out the screen from top to bottom: back arrow, heading, prompt, the row of six boxes
     * and the send button.
     */
    @Composable
    fun OtpVerify() {
        val verticalSpacing = 50
        val scrollState = rememberScrollState()
        val context = LocalContext.current as? Activity
        val focusManager = LocalFocusManager.current
        val focusRequester = FocusRequester()
        val keyboardController = LocalSoftwareKeyboardController.current
        val clipboard = LocalClipboardManager.current
        val clipboardService = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clipData = clipboardService.primaryClip
        Column(
            modifier = Modifier
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "Logo",
                modifier = Modifier.clickable {
                    // The safe cast gives null if the composition context is not an Activity, and
                    // in that case the tap does nothing.
                    context?.finish()
                }
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = stringResource(id = R.string.verify_your_email),
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(id = R.string.please_enter_otp_code),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )

            // 50 - 24 gives a 26dp gap above the boxes. The gap below them uses 50 - 20, which is
            // 30dp.
            Spacer(modifier = Modifier.height(verticalSpacing.dp - 24.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly, //for increase /decerease the space between otp
                verticalAlignment = Alignment.Top
            ) {
                // Only the last box passes false. That box shows a Done key and hides the keyboard
                // instead of moving focus to the next field.
                CommonOtpTextField(otpOne, true)
                CommonOtpTextField(otpTwo, true)
                CommonOtpTextField(otpThree, true)
                CommonOtpTextField(otpFour, true)
                CommonOtpTextField(otpFive, true)
                CommonOtpTextField(otpSix, false)
            }
            Spacer(modifier = Modifier.height(verticalSpacing.dp - 20.dp))
            Button(
                onClick = {
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(30.dp)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorLightBlue)
            ) {
                // Verification starts from this Box's click handler. The Button's own onClick is
                // empty, so a tap on the button's 10dp inner padding around the Box starts
                // nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .clickable {
                            // The values are joined in box order, and empty boxes add nothing. For
                            // example, boxes 1, 2, empty, 4, 5, 6 send "12456".
                            OtpVerifyApi(otpOne.value + otpTwo.value + otpThree.value +
                                    otpFour.value + otpFive.value + otpSix.value)
                        },
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(id = R.string.send).uppercase(Locale.ROOT),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center
                    )
                    Image(
                        painter = painterResource(id = R.drawable.btn_next),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                    )
                }
            }
        }
    }

    /**
     * Draws one box bound to otp. onValueChange sorts each edit by length into three cases: at
     * most one character, one extra character typed into a full box, or anything else, which is
     * treated as a paste.
     */
    @Composable
    fun CommonOtpTextField(otp: MutableState<String>, isNext: Boolean) {
        val focusManager = LocalFocusManager.current
        val focusRequester = FocusRequester()
        val keyboardController = LocalSoftwareKeyboardController.current
        val clipboard = LocalClipboardManager.current
        var pasteText = ""
        val clipboardService =
            getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clipData = clipboardService.primaryClip
        val maxChar = 1
        OutlinedTextField(
            value = otp.value,
            onValueChange = {
                if (it.length <= maxChar) {
                    otp.value = it
                    if (it.isNotEmpty()) {
                        if (isNext) {
                            focusManager.moveFocus(FocusDirection.Next)
                        } else {
                            keyboardController?.hide()
                        }
                    }
                } else if (it.length == maxChar + 1 && otp.value.length == maxChar) {
                    // one more character typed into a filled field: keep the new character
                    otp.value = it.replaceFirst(otp.value, "")
                    if (isNext) {
                        focusManager.moveFocus(FocusDirection.Next)
                    } else {
                        keyboardController?.hide()
                    }
                } else {
                    // more than one character means a pasted code: spread it over the fields
                    pasteText = clipData?.getItemAt(0)?.text?.toString() ?: ""
                    otpOne.value = pasteText.getOrNull(0)?.toString() ?: ""
                    otpTwo.value = pasteText.getOrNull(1)?.toString() ?: ""
                    otpThree.value = pasteText.getOrNull(2)?.toString() ?: ""
                    otpFour.value = pasteText.getOrNull(3)?.toString() ?: ""
                    otpFive.value = pasteText.getOrNull(4)?.toString() ?: ""
                    otpSix.value = pasteText.getOrNull(5)?.toString() ?: ""
                    keyboardController?.hide()
                }
            },
            modifier = Modifier
                .width(50.dp)
                .height(50.dp)
                .focusRequester(focusRequester),
            singleLine = true,
            maxLines = 1,
            textStyle = LocalTextStyle.current.copy(fontSize = 15.sp, textAlign = TextAlign.Center),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = if (isNext) ImeAction.Next else ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    focusManager.moveFocus(FocusDirection.Next)
                },
                onDone = {
                    keyboardController?.hide()
                }
            ),
            shape = RoundedCornerShape(20.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = colorLightBlue,
                focusedBorderColor = colorLightBlue,
                unfocusedBorderColor = greyText
            )
        )
    }


    /**
     * Builds the POST parameters from the map returned by MyConstant.hashMapApi plus the code, and
     * saves the code in preferences. The call is queued only when a network is available. With no
     * network, nothing is sent and nothing is shown. Any exception thrown here is printed and
     * swallowed, including the one from the !! when the client or retrofit instance is null.
     */
    fun OtpVerifyApi(otp: String) {
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val retrofitApiClient =
                retrofitClient?.api("https://api.example/api/")
            val apiInterface = retrofitApiClient?.create(ApiService::class.java)!!

            val hashMap = HashMap<String, String>()
            val postParam = MyConstant.hashMapApi(this)
            postParam["code"] = otp
            // The code is saved before the request is queued, so it stays stored even when
            // verification later fails.
            MySharedPrefs(this).setString(this, "preference_otp", otp)
            LOG.d("Otp_VEIRFICATION_PARAM -> ${postParam.keys}")
            retrofitClient?.call = apiInterface.OtpVerify(postParam, "application/x.ew.trade_show+json")
            if (Utility.isNetworkAvailable(this)) {
                // The 13 passed here is the same number successTask checks before it parses a
                // reply.
                retrofitClient?.callEnque(this,
                    "",
                    true,
                    "",
                    true,
                    13,
                    this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replies with any response code other than 13 are logged and otherwise ignored. If Gson
     * cannot turn the result into a ForgotPassword, or returns null, the exception is printed and
     * the screen stays as it is.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Otp_Verify_Result --> " + result)
        if (response_code == 13) {
            try {
                val forgotPassword = Gson().fromJson(result, ForgotPassword::class.java)
                val success: Boolean = forgotPassword.success
                val message: String = forgotPassword.message
                val errorcode: Int = forgotPassword.errorcode
                if (success) {
                    startActivity(Intent(this, CreateNewPasswordActivity::class.java))
                    finish()
                } else if (errorcode == 99) {
                    TokenExpire(message)
                } else {
                    Utility.showToast(this, "Otp not match")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Failures are only logged. The user sees no message, and the boxes keep their values so the
     * same code can be sent again.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("Otp_Verify_Fail --> " + message)
    }

    /**
     * Shows the server message, then clears all preferences but keeps a few values first. It reads
     * the remember-me values and the firebase token beforehand and writes them back after
     * sharedPrefClear. The remember-me email, password and flag are restored only when
     * remember_login was true, while the token is always restored. Each !! throws if getString
     * returns null. The activity then opens LoginActivity and finishes itself.
     */
    fun TokenExpire(message: String) {
        val mySharedPrefs = MySharedPrefs(this)
        Utility.showToast(this, message)
        val mLoginIntent = Intent(this, LoginActivity::class.java)
        val strFcmToken = mySharedPrefs.getString(this, "firebase_token", "")!!
        val rememberVal = mySharedPrefs.getBoolean(this, "remember_login", false)
        val preferenceEmail =
            mySharedPrefs.getString(this, "remember_email", "")!!
        val preferencePass = mySharedPrefs.getString(this, "remember_pwd", "")!!
        mySharedPrefs.sharedPrefClear(this)
        if (rememberVal) {
            mySharedPrefs.setString(this,
                "remember_email",
                preferenceEmail)
            mySharedPrefs.setString(this,
                "remember_pwd",
                preferencePass)
            mySharedPrefs.setBoolean(this,
                "remember_login",
                rememberVal)
        }
        mySharedPrefs.setString(this, "firebase_token", strFcmToken)
        startActivity(mLoginIntent)
        finish()
    }

    /**
     * Records the screen with the tracker each time the activity comes back to the foreground, in
     * addition to the call made in onCreate.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this, "VerifyOtp", "VerifyOtpActivity")
    }
}
