/*
 * Shows a Compose form where the user picks a feedback type and types a message, then posts both
 * to a backend through RetrofitClient. The activity holds two pieces of Compose state: showDialog
 * opens the type picker, and typeSelection holds the chosen type, which onCreate seeds from the
 * suggestions string. Submit calls AddFeedbackApi, but only when the text is non-empty and the
 * network check passes. The reply comes back through the RetrofitTaskListener callbacks. On
 * success successTask returns to the home screen, and on error code 99 TokenExpire clears the
 * session and opens login.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Feedback.Feedback
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorOldBlue as ColorOldBlue
import com.lanlenor.usc.ui.theme.colorPrimary as ColorPrimary
import com.lanlenor.usc.ui.theme.editTextBorder as EditTextBorder
import com.lanlenor.usc.ui.theme.textBlack as TextBlack
import com.google.gson.Gson

/**
 * The activity implements RetrofitTaskListener so it can pass itself to callEnque and receive
 * successTask or failureTask for the request tagged 28.
 */
class FeedbackActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * These are activity-level states rather than remembered ones, so both FeedbackContent and
     * FeedbackTypeDialog read and write them, and any change recomposes both.
     */
    internal val showDialog = mutableStateOf(false)
    /**
     * This is the exact string shown in the selector and sent as the "type" field; it stays empty
     * only until onCreate assigns it.
     */
    internal val typeSelection = mutableStateOf("")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "Feedback", "FeedbackActivity")
        // It is set before setContent so the first composition shows a label, and the value sent
        // is whatever this resource resolves to in the current locale.
        typeSelection.value = getString(R.string.feedback_suggestions)
        setContent {
            FeedbackScreen()
        }
    }

    @Composable
    fun FeedbackScreen() {
        Scaffold(
            topBar = {
                FeedbackTopBar()
            },
            content = {
                FeedbackContent()
            }
        )
    }

    @Composable
    fun FeedbackTopBar() {
        // Top corners stay square and bottom corners round by 20dp; zero content padding lets the
        // ConstraintLayout span the whole bar.
        TopAppBar(
            modifier = Modifier
                .clip(RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)),
            backgroundColor = ColorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp),
        ){
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp),
            ) {
                // Builds a composable lambda from the ConstraintLayout scope, an empty callback
                // and this activity, and the trailing () invokes it at once.
                FeedbackTopBarLayoutLambda(this, {}, this@FeedbackActivity)()
            }
        }
    }
    @Composable
    fun FeedbackContent(){
        // It is remembered only across recompositions, so recreating the activity resets the
        // message to empty.
        var feedbackText by remember { mutableStateOf("") }
        // The dialog is composed whenever the flag is true; FeedbackTypeDialog repeats the same
        // check itself.
        if (showDialog.value){
            FeedbackTypeDialog()
        }
        Column(
            modifier = Modifier.padding(15.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Feedback type selector, opens the type dialog
            val interactionSource = remember { MutableInteractionSource() }
            // A 40dp box with a 1dp border; a black-to-black gradient draws a solid black outline.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .border(
                        width = 1.dp,
                        brush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
                        shape = RoundedCornerShape(7.dp)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Both the Box and the inner Row set the flag; indication = null means a
                        // tap shows no ripple.
                        showDialog.value = true
                    }
            ){
                // The Row needs its own interaction source, separate from the Box's.
                val rowInteractionSource = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = rowInteractionSource,
                            indication = null
                        ) {
                            showDialog.value = true
                        }
                ) {
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(35.dp)
                    ) {
                        val typeText = createRef()
                        // The label reads typeSelection directly, so it updates as soon as a
                        // dialog choice changes that state.
                        Text(typeSelection.value, Modifier.constrainAs(typeText, FeedbackTypeDialogTopConstraint).padding(start = 10.dp))
                    }
                }
            }
            // Each keystroke writes feedbackText, which recomposes this field with the new value.
            OutlinedTextField(
                value = feedbackText,
                onValueChange = {
                    feedbackText = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
                    .padding(top = 10.dp)
                    .background(Color.White, RoundedCornerShape(10.dp)),
                placeholder = {
                    Text(stringResource(id = R.string.please_enter_text))
                },
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = TextBlack,
                    cursorColor = TextBlack,
                    focusedBorderColor = TextBlack,
                    unfocusedBorderColor = EditTextBorder,
                ),
            )
            Spacer(
                modifier = Modifier
                    .height(10.dp),
            )
            Button(
                onClick = {
                    if (feedbackText.length>0){
                        // If the network check fails, this branch does nothing further; no message
                        // is shown from here.
                        if (Utility.isNetworkAvailable(this@FeedbackActivity)){
                            AddFeedbackApi(feedbackText)
                        }
                    }else{
                        // An empty message shows the same prompt string that serves as the field's
                        // placeholder.
                        Utility.showToast(this@FeedbackActivity, getString(R.string.please_enter_text))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 45.dp, vertical = 0.dp)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(15.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = ColorOldBlue)
            ) {
                // The button label is a literal string, not a resource, so it is not localized.
                Text("Submit")
            }
        }
    }
    @Composable
    fun FeedbackTypeDialog() {
        if (showDialog.value) {
            // Tapping outside or pressing back clears the flag, which removes the dialog on the
            // next recomposition.
            Dialog(
                onDismissRequest = { showDialog.value = false },
            ) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White,
                ) {
                    // A choice sets the type and closes the dialog
                    Column(modifier = Modifier.padding(16.dp)) {
                        // Each option gets its own click action, built from this activity; the two
                        // rows differ only in label and action.
                        Text(stringResource(R.string.feedback_suggestions), Modifier.clickable(onClick = FeedbackTypeDialogSuggestionsAction(this@FeedbackActivity)).padding(8.dp))
                        Text(stringResource(R.string.report_issue), Modifier.clickable(onClick = FeedbackTypeDialogReportAction(this@FeedbackActivity)).padding(8.dp))
                    }
                }
            }
        }
    }
    /**
     * Builds and queues the feedback request; any exception, including a failed !! below, is
     * caught and only logged, so the user sees no error.
     */
    fun AddFeedbackApi(feedBack : String){
        val sharedPrefs = MySharedPrefs(this@FeedbackActivity)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            // The !! throws a NullPointerException when getInstance or api returns null, and the
            // catch block below handles it.
            val mApiInterface = retrofitClient?.api("https://www.feedback-backend.example/api/")
                ?.create(ApiService::class.java)!!
            // hashMapApi supplies the base fields; "text" and "type" are then added, overwriting
            // any entries with the same keys.
            val hashMap = MyConstant.hashMapApi(this)
            hashMap["text"] = feedBack
            hashMap["type"] = typeSelection.value
            LOG.d("feedback_send --> $hashMap")
            // The call goes to setCall first and callEnque runs afterwards on the same client. A
            // missing token yields the header "Bearer " with nothing after it.
            retrofitClient!!.setCall(
                mApiInterface.AddFeedback(
                    hashMap, "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs.getString(this, "token", "")
                )
            )
            // The 28 passed here is the code successTask checks; responses carrying any other code
            // are ignored there.
            retrofitClient.callEnque(
                this,
                "", true,
                "", true, 28, this
            )
        } catch (e: Exception) {
            LOG.d("Add_Feedback--> " + e.message)
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Feedback_RESULT --> $result")

        if (response_code == 28) {
            try {
                // If result is null, Gson returns null and reading success throws; malformed JSON
                // throws too, and the catch logs both.
                val feedback = Gson().fromJson(result, Feedback::class.java)
                val mSuccess = feedback.success
                val mMessage = feedback.message
                val mErrorCode = feedback.errorcode
                if (mSuccess) {
                    // Home is started and this activity finished before the toast, so the toast
                    // uses a finishing context.
                    startActivity(Intent(this@FeedbackActivity, HomeScreenActivity::class.java))
                    finish()
                    Utility.showToast(this@FeedbackActivity, mMessage)
                } else {
                    // The toast is shown before the expiry check, so the server message still
                    // appears when TokenExpire navigates to login.
                    Utility.showToast(this@FeedbackActivity, mMessage)
                    // 99: session token expired
                    if (mErrorCode == 99) {
                        TokenExpire(mMessage)
                    }
                }

            } catch (e: Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * A failure is only logged, and the form stays as it was.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("RESULT --> $message")
    }

    // Clears the session but keeps the remembered login and the Firebase token
    fun TokenExpire(message:String){
        val mContext = this@FeedbackActivity
        val mSharePrefs = MySharedPrefs(mContext)
        val mIntent = Intent(mContext, LoginActivity::class.java)
        // The kept values are read before sharedPrefClear, which wipes them. Each !! throws if
        // getString returns null.
        val firebase_token = mSharePrefs.getString(mContext, "firebase_token", "")!!
        val mRemember = mSharePrefs.getBoolean(mContext, "remember_login", false)
        val mEmaill = mSharePrefs.getString(mContext, "remember_email", "")!!
        val mPwd = mSharePrefs.getString(mContext, "remember_pwd", "")!!

        LOG.d("LOGIN_REMEMBER --> $mRemember")
        LOG.d("LOGIN_EMAIL --> $mEmaill")

        mSharePrefs.sharedPrefClear(mContext)
        // The email, password and flag are written back only when remember_login was true;
        // otherwise the saved login is gone.
        if (mRemember) {
            mSharePrefs.setString(mContext, "remember_email", mEmaill)
            mSharePrefs.setString(mContext, "remember_pwd", mPwd)
            mSharePrefs.setBoolean(mContext, "remember_login", mRemember)
        }
        // The Firebase token is restored in every case, even when it was empty.
        mSharePrefs.setString(mContext, "firebase_token", firebase_token)
        startActivity(mIntent)
        finish()
    }

    override fun onBackPressed() {
        // Home is started and this activity finished before the default back handling runs.
        startActivity(Intent(this@FeedbackActivity,HomeScreenActivity::class.java))
        finish()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking is reported again each time the activity resumes, as well as in
        // onCreate.
        MyApplication.setScreenTracking(this, "Feedback", "FeedbackActivity")
    }
}
