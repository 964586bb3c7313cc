/*
 * Renders a Compose screen where the user types a new password twice and, when both entries match,
 * sends it to a reset-password endpoint along with a token read from shared preferences. The
 * activity is both the UI host and the RetrofitTaskListener. CreateNewPasswordApi registers the
 * call on the RetrofitClient singleton and enqueues it with request code 14, and successTask later
 * receives the reply under that same code. On success it opens LoginActivity and closes this
 * screen. Error code 99 goes through TokenExpire, which wipes preferences except the remembered
 * login and firebase token before returning to login, and any other failure shows the server
 * message as a toast.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.editTextBorder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.ForgotPassword
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.textColor
import com.google.gson.Gson

/**
 * Top-level composable lambdas for labels and icons; each resolves its string or drawable when it
 * is invoked inside composition.
 */
internal val passwordLabel = @Composable { Text(text = stringResource(R.string.password), color = editTextBorder) }

internal val passwordIcon = @Composable { Icon(painter = painterResource(R.drawable.password), contentDescription = "") }

internal val confirmPasswordLabel = @Composable { Text(text = stringResource(R.string.confirm_password), color = editTextBorder) }

/**
 * Differs from passwordIcon only in contentDescription, which accessibility services read aloud
 * instead of skipping the icon.
 */
internal val passwordIconDescription = @Composable { Icon(painter = painterResource(id = R.drawable.password), contentDescription = "password") }

// Content of the reset password button
internal val resetPasswordContent: @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
    ) {
        // Centres the uppercase label beside the next-arrow image inside the full-width padded
        // box.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // uppercase() runs on the already resolved localized string and uses the invariant
            // locale.
            Text(
                text = stringResource(R.string.reset_password).uppercase(),
                modifier = Modifier.padding(1.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
            Image(painter = painterResource(id = R.drawable.btn_next), contentDescription = "", modifier = Modifier.padding(2.dp))
        }
    }
}
/**
 * Implements RetrofitTaskListener so that the RetrofitClient can deliver success and failure
 * callbacks straight to this activity.
 */
class CreateNewPasswordActivity : ComponentActivity(), RetrofitTaskListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the screen view with its title and class name; onResume repeats this call, so
        // returning to the screen is also tracked.
        MyApplication.setScreenTracking(this,getString(R.string.create_new_password),"CreateNewPasswordActivity")
        setContent {
            CreateNewPassword()
        }
    }

    @Composable
    fun CreateNewPassword() {

        // Both fields use remember rather than rememberSaveable, so typed text is lost on a
        // configuration change such as rotation, while isPasswordError below survives it.
        var passwordText by remember { mutableStateOf("") }
        var verifyPasswordText by remember { mutableStateOf("") }
        /*Scroll*/
        val scrollState = rememberScrollState()
        // The back arrow uses this context; the as? cast yields null when the context is not an
        // Activity, and the click then does nothing.
        val context = LocalContext.current
        /*Main Layout*/
        Column(
            modifier = Modifier
                .padding(20.dp)
                .verticalScroll(scrollState)
        ) {

            Spacer(modifier = Modifier.height(40.dp))

            /*Arrow Back*/
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "Logo",
                modifier = Modifier.clickable {
                    (context as? Activity)?.finish()
                }
            )

            Spacer(modifier = Modifier.height(30.dp))

            /*Title*/
            Text(
                text = stringResource(R.string.create_new_password),
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(10.dp))

            /*About*/
            Text(
                text = stringResource(R.string.your_new_password_must_be_different_from_previous_used_password),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(26.dp))

            /*Password*/
            var pwdIcon by remember { mutableStateOf(false) }
            // pwdIcon true shows the text plainly, and false masks it with bullets; the trailing
            // icon flips the flag and swaps between the visible and visible_off drawables.
            val pwdVisualTransformation = if (pwdIcon) VisualTransformation.None
            else PasswordVisualTransformation()
            // One colour set is shared by both password fields.
            val color = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorPrimary,
                cursorColor = colorPrimary,
                focusedBorderColor = colorPrimary,
                unfocusedBorderColor = editTextBorder
            )

            // The Password keyboard type is reused for the confirm field.
            val pwdKeyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
            )
            OutlinedTextField(
                value = passwordText,
                onValueChange = { passwordText = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Password") },
                leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = "") },
                visualTransformation = pwdVisualTransformation,
                keyboardOptions = pwdKeyboardOptions,
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { pwdIcon = !pwdIcon }
                    ) {
                        Icon(
                            painter = painterResource(id = if (pwdIcon) R.drawable.visible else R.drawable.visible_off),
                            contentDescription = ""
                        )
                    }
                },
                colors = color
            )

            Spacer(modifier = Modifier.height(20.dp))

            /*Verify Password*/
            var isPasswordError by rememberSaveable { mutableStateOf(false) }
            var verifyPwdIcon by remember { mutableStateOf(false) }
            val verifyPwdVisualTransformation = if (verifyPwdIcon) VisualTransformation.None
            else PasswordVisualTransformation()

            OutlinedTextField(
                value = verifyPasswordText,
                onValueChange = {
                    verifyPasswordText = it
                    isPasswordError = false
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Confirm Password") },
                leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = "") },
                visualTransformation = verifyPwdVisualTransformation,
                keyboardOptions = pwdKeyboardOptions,
                singleLine = true,
                trailingIcon = {
                    IconButton(onClick = { verifyPwdIcon = !verifyPwdIcon }
                    ) {
                        Icon(
                            painter = painterResource(id = if (verifyPwdIcon) R.drawable.visible else R.drawable.visible_off),
                            contentDescription = ""
                        )
                    }
                },
                colors = color
            )

            // The mismatch message appears under the confirm field only while the flag is set.
            if (isPasswordError) {
                Text(
                    text = stringResource(R.string.password_not_match),
                    Modifier.padding(start = 16.dp),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }

            Spacer(modifier = Modifier.height(30.dp))

            /*Submit Button*/
            Button(
                onClick = {
                    if (passwordText.isNotEmpty() && passwordText == verifyPasswordText) {
                        // Sends only when the first password is non-empty and equals the
                        // confirmation, so "abc" with "abc" calls the API.
                        CreateNewPasswordApi(passwordText)
                    } else {
                        // "abc" with "abd", or two empty fields, land here and show the mismatch
                        // text.
                        isPasswordError = true
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(30.dp)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorPrimary)
            ) {
                Text(
                    text = stringResource(R.string.reset_password),
                    modifier = Modifier.padding(vertical = 5.dp),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }

        }
    }

    /*Create New Password*/
    fun CreateNewPasswordApi(password: String) {
        try {
            // The !! throws if getInstance or api returns null; the catch below only prints the
            // stack trace, and no request is sent.
            val apiInterface = RetrofitClient.getInstance()?.api("https://www.backend.example/api/")
                ?.create(ApiService::class.java)!!
            val hashMapApi: HashMap<String, String> = HashMap()
            // Starts from the shared parameter map from MyConstant and adds the password,
            // replacing any existing "password" entry.
            val hashMapParam: HashMap<String, String> = MyConstant.hashMapApi(this)
            hashMapParam["password"] = password
            // Logs only the parameter names, not their values.
            LOG.d("Otp_VEIRFICATION_PARAM -> ${hashMapParam.keys}")
            // The token saved under "preference_otp" is passed as the first argument of
            // ResetPassword; it defaults to empty when absent.
            val newPwdToken= MySharedPrefs(this).getString(this,"preference_otp","")!!
            val resetPassword = apiInterface.ResetPassword(newPwdToken,hashMapParam,"application/x.ew.trade_show+json")
            // The call is registered on the shared client first, because callEnque receives no
            // call object itself.
            RetrofitClient.getInstance()?.setCall(resetPassword)
            // Without a network the request is never enqueued, no callback fires and the screen
            // stays unchanged.
            if (Utility.isNetworkAvailable(this)) {
                // 14 is the request code that successTask checks; both places must use the same
                // value.
                RetrofitClient.getInstance()?.callEnque(this, "", true,"",true, 14,this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        // Replies tagged with other request codes are ignored.
        if (response_code == 14) {
            try {
                // A null or unparsable body ends in the catch, which only prints the stack trace,
                // so the user sees nothing.
                val forgotPassword = Gson().fromJson(result, ForgotPassword::class.java)
                val status = forgotPassword.success
                val message = forgotPassword.message
                val errorcode = forgotPassword.errorcode
                // Checked in order: success first, then error code 99 for an expired token, then a
                // toast with the server message.
                if (status) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }else if (errorcode == 99) {
                    TokenExpire(message)
                } else {
                    Utility.showToast(this, message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // Failures are only logged; the user gets no message.
        LOG.d("Create_New_Password $message")
    }

    /*Token Expire*/
    fun TokenExpire(message: String) {
        // Returns to login after an expired token, keeping the remembered credentials and the
        // firebase token across a full preference wipe.
        val context = this
        val preference = MySharedPrefs(context)
        Utility.showToast(context, message)
        val preferenceIntent = Intent(context, LoginActivity::class.java)
        // These values are read before sharedPrefClear because clearing would erase them.
        val refreshToken = preference.getString(context, "firebase_token", "")!!
        val nLoginSession = preference.getBoolean(context, "remember_login", false)
        val nEmail = preference.getString(context, "remember_email", "")!!
        val nPassword = preference.getString(context, "remember_pwd", "")!!
        preference.sharedPrefClear(context)
        // The remembered email, password and flag are written back only when remember_login was
        // true.
        if (nLoginSession) {
            preference.setString(context, "remember_email", nEmail)
            preference.setString(context, "remember_pwd", nPassword)
            preference.setBoolean(context, "remember_login", nLoginSession)
        }
        // The firebase token is always written back, even when it was empty.
        preference.setString(context, "firebase_token", refreshToken)
        startActivity(preferenceIntent)
        // Finishing removes this screen, so back navigation from login does not return here.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onCreate tracking so that each return to the foreground is recorded as a
        // screen view.
        MyApplication.setScreenTracking(this,getString(R.string.create_new_password),"CreateNewPasswordActivity")
    }
}
