/*
 * Shows the sign-in form, checks that both fields are filled and posts the credentials; the answer
 * arrives in successTask under request code 1. The remember flag is read from preferences in
 * onCreate, before setContent, so Login can prefill the email and password saved last time.
 * LoginApi copies the submitted values into the email and password fields, because successTask
 * receives only the server's answer and still needs them to store the remembered credentials. On
 * success the session values are written, home opens and this screen finishes. A rejected login
 * only shows the server's message.
 */
package com.lanlenor.usc.ui.loginsignup

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Login
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.theme.colorLightBlue
import com.lanlenor.usc.ui.theme.editTextBorder
import com.lanlenor.usc.ui.theme.textBlack

/**
 * Sign-in with email (or username) and password. A successful login stores the session the
 * other screens read (token, user_id, full_name, profile_pic, message-board flag) and opens home;
 * with "remember me" the email and password are kept for the next visit.
 */
class LoginActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Shared with the checkbox handler; its value when the answer arrives decides whether the
     * credentials are kept.
     */
    val rememberLogin = mutableStateOf(false)
    /**
     * Written by LoginApi and read by successTask when "remember me" is on.
     */
    private var email = ""
    private var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, getString(R.string.sign_in), "LoginActivity")
        // Read before setContent, so the first composition already knows whether to prefill.
        rememberLogin.value = MySharedPrefs(this).getBoolean(this, "remember_login", false)
        setContent {
            Scaffold(content = LoginContentLambda(this))
        }
    }

    @Composable
    fun Login() {
        val prefs = MySharedPrefs(this)
        // The remembered value is read only in the first composition; after that, remember keeps
        // whatever the user types across recompositions.
        val emailText = remember {
            mutableStateOf(if (rememberLogin.value) prefs.getString(this, "remember_email", "")!! else "")
        }
        val passwordText = remember {
            mutableStateOf(if (rememberLogin.value) prefs.getString(this, "remember_pwd", "")!! else "")
        }
        val isEmailError = remember { mutableStateOf(false) }
        val isPasswordError = remember { mutableStateOf(false) }
        // When true, the password is shown in plain text; it is toggled by the trailing icon and
        // read by visualTransformation below.
        val pwdIcon = remember { mutableStateOf(false) }
        // The checkbox starts from the flag stored in preferences.
        val checkedState = remember { mutableStateOf(rememberLogin.value) }
        val colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textBlack,
            cursorColor = colorLightBlue,
            focusedBorderColor = colorLightBlue,
            unfocusedBorderColor = editTextBorder
        )

        Column(
            modifier = Modifier
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.drawable.app_logo_new),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = stringResource(id = R.string.sign_in),
                fontSize = 25.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(25.dp))

            OutlinedTextField(
                value = emailText.value,
                onValueChange = EmailChangeHandler(emailText, isEmailError),
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = stringResource(id = R.string.username_email)) },
                leadingIcon = { Icon(imageVector = Icons.Filled.Email, contentDescription = null) },
                isError = isEmailError.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                singleLine = true,
                colors = colors
            )
            if (isEmailError.value) {
                Text(
                    text = stringResource(id = R.string.email_is_require),
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(20.dp))

            OutlinedTextField(
                value = passwordText.value,
                onValueChange = PasswordChangeAction(passwordText, isPasswordError),
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = stringResource(id = R.string.your_password)) },
                leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
                trailingIcon = PasswordVisibilityButton(pwdIcon),
                isError = isPasswordError.value,
                visualTransformation = if (pwdIcon.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                singleLine = true,
                colors = colors
            )
            if (isPasswordError.value) {
                Text(
                    text = stringResource(id = R.string.password_is_require),
                    modifier = Modifier.padding(start = 16.dp),
                    color = Color.Red,
                    fontSize = 12.sp
                )
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = checkedState.value, onCheckedChange = RememberCheckedChange(checkedState, this@LoginActivity))
                Text(text = stringResource(id = R.string.remember_me), modifier = Modifier.weight(1f))
                TextButton(onClick = OpenResetPasswordAction(this@LoginActivity)) {
                    Text(text = stringResource(id = R.string.forgot_password))
                }
            }

            Button(
                onClick = {
                    isEmailError.value = emailText.value.isEmpty()
                    isPasswordError.value = passwordText.value.isEmpty()
                    if (!isEmailError.value && !isPasswordError.value) {
                        // Called only when neither field is empty.
                        LoginApi(emailText.value, passwordText.value)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(30.dp),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorLightBlue)
            ) {
                Text(text = stringResource(id = R.string.log_in), color = Color.White)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(id = R.string.dont_have_an_account), fontSize = 15.sp)
                TextButton(onClick = OpenSignUpAction(this@LoginActivity)) {
                    Text(text = stringResource(id = R.string.register_now))
                }
            }
        }
    }

    fun LoginApi(email: String, password: String) {
        try {
            this.email = email
            this.password = password
            // Request 1 sends the common parameter map from hashMapApi with the email and password
            // added to it.
            val retrofitClient = RetrofitClient.instance
            val service: ApiService? = retrofitClient
                ?.api("https://www.showplanner.example/api/")?.create(ApiService::class.java)
            retrofitClient!!.setCall(
                service!!.LoginUser(
                    MyConstant.hashMapApi(this).apply {
                        this["email"] = email
                        this["password"] = password
                    },
                    "application/x.ew.trade_show+json"
                )
            )
            // The call is prepared even offline but sent only when a network is reachable;
            // offline, the tap shows nothing.
            if (Utility.isNetworkAvailable(this)) {
                // Code 1 comes back in successTask, which ignores any other code.
                retrofitClient.callEnque(this, "", true, "", true, 1, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("login_RESULT --> $result")
        if (response_code == 1) {
            try {
                val login = Gson().fromJson(result, Login::class.java)
                // Only a successful answer writes the session; the token and user_id stored here
                // are what other screens send.
                if (login.success) {
                    val prefs = MySharedPrefs(this)
                    prefs.setString(this, "token", login.token)
                    prefs.setString(this, "user_id", login.user.user_id)
                    // The first and last names are joined with one space, so "Ana" and "Lee"
                    // become "Ana Lee".
                    prefs.setString(this, "full_name", login.user.fname + " " + login.user.lname)
                    prefs.setString(this, "profile_pic", login.user.profile_pic)
                    prefs.setString(this, "preference_is_message_board", login.user.isMessageBoardBlock)
                    // The flag is stored either way, so logging in with the box unticked turns
                    // prefill off next time. The email and password saved earlier are left as they
                    // were in that case.
                    prefs.setBoolean(this, "remember_login", rememberLogin.value)
                    if (rememberLogin.value) {
                        prefs.setString(this, "remember_email", email)
                        prefs.setString(this, "remember_pwd", password)
                    }
                    Utility.showToast(this, getString(R.string.login_sucessfull))
                    startActivity(Intent(this, HomeScreenActivity::class.java))
                    // Finishing here keeps the login screen out of the back stack behind home.
                    finish()
                } else {
                    Utility.showToast(this, login.message)
                }
            } catch (e: Exception) {
                // A parse failure is only logged; the user sees no message.
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // Transport failures show the library's message, and the form stays filled for another
        // try.
        Utility.showToast(this, message)
    }
}
