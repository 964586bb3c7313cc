/*
 * Presents a Jetpack Compose sign-up form and sends the entered account details to a registration
 * endpoint over Retrofit. Signup() holds each field's text in its own remembered state and a
 * saveable error flag per field, and the Sign Up button sets all the flags from the current text
 * before anything is sent. Only when every flag is false does RegisterApi build the parameter map
 * and enqueue the call, passing this activity as the RetrofitTaskListener. successTask then parses
 * the reply into a Register bean, shows its message, and on success opens LoginActivity and closes
 * this screen; failureTask only logs.
 */
package com.lanlenor.usc.ui.loginsignup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Register
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorLightBlue
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.editTextBorder
import com.lanlenor.usc.ui.theme.textBlack
import com.google.gson.Gson
import kotlinx.coroutines.launch
import java.util.HashMap

/**
 * Acts both as the screen host and as the callback target for the registration request, so the
 * results of RegisterApi come back to successTask or failureTask on this same instance.
 */
class SignUpActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Observable email text held at activity level; Signup() keeps its own email1 state for the
     * form field instead of writing here.
     */
    val emailPublic = mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports this screen to the app's tracking with the localized sign-up title and a fixed
        // screen name; onResume repeats the same call so that coming back to the screen is
        // reported too.
        MyApplication.setScreenTracking(this, getString(R.string.sign_up), "RegistrationActivity")
        // The Compose tree is set once per activity creation, so on recreation the form is
        // composed again from scratch, apart from values kept with rememberSaveable.
        setContent {
            val scaffoldState = rememberScaffoldState()
            val snackbarCoroutineScope = rememberCoroutineScope()
            // The Scaffold only wraps the form, and Signup() supplies its whole body.
            Scaffold(
                scaffoldState = scaffoldState,
                content = {
                    Signup()
                }
            )
        }
    }

    /**
     * Builds the complete form: a fixed header row with a back tap area and the logo, then a
     * scrolling column with six text fields, inline error messages, the Sign Up button, a link
     * back to login and a tappable branding image. Field values live in remember state, so they
     * survive recomposition but not recreation, while the per-field error flags use
     * rememberSaveable and do survive it. Each error flag is set only by the button and cleared by
     * typing in its field, so messages appear after a submit and vanish on the next edit.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalComposeUiApi::class)
    @Composable
    fun Signup() {
        // One MutableState per field; the text fields read and write .value directly, and the
        // button reads all of them at once to validate and to call RegisterApi.
        var email1 = remember { mutableStateOf("") }
        var password1 = remember { mutableStateOf("") }
        var username1 = remember { mutableStateOf("") }
        var firstname1 = remember { mutableStateOf("") }
        var lastname1 = remember { mutableStateOf("") }
        var confirmPassword1 = remember { mutableStateOf("") }
        // Not read anywhere in the form; sign-up results are shown as toasts from successTask.
        var showSignUpErrorDialog1 = remember { mutableStateOf(false) }

        val scrollState = rememberScrollState()
        val mContext = LocalContext.current as? Activity
        val focusManager = LocalFocusManager.current
        // A single requester shared by the email and both password fields; focusing any of them
        // asks it to scroll into view so the field is not left hidden behind the soft keyboard.
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        // Scope tied to this composable, used to launch the suspend bringIntoView calls from focus
        // callbacks, which are not coroutines themselves.
        val coroutineScope = rememberCoroutineScope()
        // May be null when no software keyboard controller is available, hence the safe call when
        // Done is pressed on the last field.
        val keyboardController = LocalSoftwareKeyboardController.current

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Header row of fixed 100dp height sits outside the scrolling column, so it stays in
            // place while the fields scroll beneath it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        contentAlignment = Alignment.TopStart,
                    ) {

                        // Background stretched with FillBounds to the full header box, ignoring
                        // the image's aspect ratio.
                        Image(
                            painter = painterResource(id = R.drawable.topbar_bg),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            contentScale = ContentScale.FillBounds
                        )

                        // Back button without ripple
                        Row(
                            modifier = Modifier
                                .width(50.dp)
                                .fillMaxHeight()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    // Closes the sign-up screen; the 50dp column it sits on has
                                    // indication set to null, so the tap shows no ripple.
                                    finish()
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {

                            Box(
                                modifier = Modifier
                                    .width(50.dp)
                                    .fillMaxHeight(),
                                contentAlignment = Alignment.Center,
                            ) {

                                Image(
                                    painter = painterResource(id = R.drawable.arrow_back),
                                    contentDescription = "",
                                    alignment = Alignment.Center,
                                    colorFilter = ColorFilter.tint(colorPrimaryDark)
                                )
                            }
                        }

                        // Drawn after the background and the back area in the same Box, so the
                        // logo is stacked on top of both.
                        Image(
                            painter = painterResource(id = R.drawable.app_logo_new),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(20.dp)
                                .height(100.dp)
                                .width(100.dp),

                            alignment = Alignment.Center
                        )
                    }

                }
            }

            // Padded, vertically scrolling column that holds every input; scrollState is what
            // bringIntoView moves when a lower field gains focus.
            Column(
                modifier = Modifier
                    .padding(top = 20.dp, start = 20.dp, end = 20.dp, bottom = 0.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.height(30.dp))
                Text(
                    text = stringResource(id = R.string.sign_up),
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.h5
                )

                // Each field below keeps the same pattern: a saveable error flag, an
                // OutlinedTextField whose onValueChange stores the text and clears that flag, and
                // error text shown only while the flag is set.
                Spacer(modifier = Modifier.height(25.dp))

                /* Username field */
                var isUsernameError by rememberSaveable { mutableStateOf(false) }

                //Username
                OutlinedTextField(
                    value = username1.value,
                    onValueChange = {
                        username1.value = it
                        isUsernameError = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "Username") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Person, contentDescription = null) },
                    isError = isUsernameError,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // The messages below are chosen from the current text, not from the reason the
                // button gave, and several can show together; for "ab_" both the short message (3
                // characters) and the invalid-characters message appear.
                if (isUsernameError) {
                    //Username is require
                    if (username1.value.length == 0) {
                        // Shown only when the field is empty, which also fails the length and
                        // pattern checks done by the button.
                        Text(
                            text = stringResource(id = R.string.username_is_require),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )

                    }

                    //Username is short
                    if (username1.value.length > 0 && username1.value.length < 6) {
                        // Covers lengths 1 to 5; for example "user1" has 5 characters and shows
                        // this message, while "user12" does not.
                        Text(
                            text = stringResource(id = R.string.username_is_sort),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )
                    }
                    //Invalid Username
                    if (username1.value.length > 0) {
                        // The pattern needs one or more ASCII letters or digits over the whole
                        // string, so spaces, underscores, accented letters and symbols all fail;
                        // "john.doe" shows this message.
                        if (!username1.value.matches("[a-zA-Z0-9]+".toRegex())) {
                            Text(
                                text = stringResource(id = R.string.invalid_username),
                                modifier = Modifier.padding(start = 16.dp),
                                color = Color.Red,
                                fontSize = 12.sp
                            )
                        }
                    }

                    //Username to long
                    if (username1.value.length > 20) {
                        // Covers 21 characters and more; exactly 20 is still allowed by the
                        // button's check.
                        Text(
                            text = stringResource(id = R.string.username_to_long),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(25.dp))

                // Set by the button when the first name is empty; this field does not pass the
                // flag to isError, so only the text message below marks the problem.
                var isFirstNameError by rememberSaveable { mutableStateOf(false) }

                OutlinedTextField(
                    value = firstname1.value,
                    onValueChange = {
                        firstname1.value = it
                        isFirstNameError = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "First Name") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Person, contentDescription = null) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // Required message only; the first name has no length or character rule.
                if (isFirstNameError) {
                    Text(
                        text = stringResource(id = R.string.firstname_is_required),
                        modifier = Modifier.padding(start = 16.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }

                Spacer(modifier = Modifier.height(25.dp))

                // Set by the button when the last name is empty and also drives the field's error
                // border through isError.
                var isLastNameError by rememberSaveable { mutableStateOf(false) }

                OutlinedTextField(
                    value = lastname1.value,
                    onValueChange = {
                        lastname1.value = it
                        isLastNameError = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(text = "Last Name") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Person, contentDescription = null) },
                    isError = isLastNameError,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // Required message only; any non-empty last name passes.
                if (isLastNameError) {
                    Text(
                        text = stringResource(id = R.string.lastname_is_required),
                        modifier = Modifier.padding(start = 16.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }

                Spacer(modifier = Modifier.height(25.dp))

                // Only emptiness is checked for email; the Email keyboard type changes the
                // on-screen keyboard but does not validate the address.
                var isEmailError by rememberSaveable { mutableStateOf(false) }

                OutlinedTextField(
                    value = email1.value,
                    onValueChange = {
                        email1.value = it
                        isEmailError = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // bringIntoView suspends while it scrolls, so it must run in a
                                // coroutine; launching on each focus gain re-runs it every time
                                // the field is entered.
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    placeholder = { Text(text = "Email") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Email, contentDescription = null) },
                    isError = isEmailError,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // Shown only for an empty email; any non-empty text is accepted here and left for
                // the server to judge.
                if (isEmailError) {
                    Text(
                        text = stringResource(id = R.string.email_is_require),
                        modifier = Modifier.padding(start = 16.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Password Field
                var passwordVisible = remember { mutableStateOf(false) }
                // Password rule is length 4 or more; passwordVisible above uses plain remember, so
                // the show/hide toggle resets to hidden after recreation.
                var isPasswordError by rememberSaveable { mutableStateOf(false) }

                OutlinedTextField(
                    value = password1.value,
                    onValueChange = {
                        password1.value = it
                        isPasswordError = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // Same scroll-into-view step as the email field, using the shared
                                // requester.
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    placeholder = { Text(text = "Password") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
                    isError = isPasswordError,
                    visualTransformation = if (passwordVisible.value)
                        VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                            Icon(
                                imageVector = if (passwordVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Next
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // An empty password shows both the required and the short message, since length 0
                // is also below 4; "abc" shows only the short one, and "abcd" clears the flag on
                // the next submit.
                if (isPasswordError) {
                    //Password is require
                    if (password1.value.length == 0) {
                        Text(
                            text = stringResource(id = R.string.password_is_require),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )
                    }
                    //password is too short
                    if (password1.value.length < 4) {
                        // Counts characters with length, so any 4 characters pass, digits or
                        // spaces alike.
                        Text(
                            text = stringResource(id = R.string.password_is_short),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Color.Red,
                            fontSize = 12.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))
                // Separate visibility toggle, so the confirm field can be shown or hidden
                // independently of the password field.
                val passwordConfirmVisible = remember { mutableStateOf(false) }
                // Set by the button when the confirm text differs from the password in any way,
                // including case or trailing spaces.
                var isConfirmPasswordError by rememberSaveable { mutableStateOf(false) }

                // Last field: its IME action is Done, which hides the keyboard instead of moving
                // focus on.
                OutlinedTextField(
                    value = confirmPassword1.value,
                    onValueChange = {
                        confirmPassword1.value = it
                        isPasswordError = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .onFocusEvent { focusState ->
                            if (focusState.isFocused) {
                                // Same scroll-into-view step as the other lower fields.
                                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                            }
                        },
                    placeholder = { Text(text = "Confirm Password") },
                    leadingIcon = { Icon(imageVector = Icons.Filled.Lock, contentDescription = null) },
                    isError = isConfirmPasswordError,
                    visualTransformation = if (passwordConfirmVisible.value)
                        VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordConfirmVisible.value = !passwordConfirmVisible.value }) {
                            Icon(
                                imageVector = if (passwordConfirmVisible.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                                contentDescription = null
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                        }
                    ),
                    singleLine = true,

                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = textBlack,
                        cursorColor = colorLightBlue,
                        focusedBorderColor = colorLightBlue,
                        unfocusedBorderColor = editTextBorder
                    )
                )

                // One mismatch message covers every difference, including an empty confirm field
                // when the password is not empty.
                if (isConfirmPasswordError) {
                    Text(
                        text = stringResource(id = R.string.confirm_password_error),
                        modifier = Modifier.padding(start = 16.dp),
                        color = Color.Red,
                        fontSize = 12.sp
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Rounded 15dp shape used only by the Sign Up button.
                val signUpButtonStyle = RoundedCornerShape(15.dp)

                // Every flag is assigned before the combined check, so one press marks all invalid
                // fields together rather than stopping at the first; with username "bob" and an
                // empty email, both the username and email errors show and no request is made.
                // RegisterApi is called only when all six flags are false.
                Button(
                    onClick = {
                        isUsernameError = username1.value.isEmpty() || username1.value.length < 6 ||
                                username1.value.length > 20 || !username1.value.matches("[a-zA-Z0-9]+".toRegex())
                        isFirstNameError = firstname1.value.isEmpty()
                        isLastNameError = lastname1.value.isEmpty()
                        isEmailError = email1.value.isEmpty()
                        isPasswordError = password1.value.length < 4
                        isConfirmPasswordError = confirmPassword1.value != password1.value
                        if (!isUsernameError && !isFirstNameError && !isLastNameError &&
                            !isEmailError && !isPasswordError && !isConfirmPasswordError
                        ) {
                            // Values are passed as typed, with no trimming, so leading or trailing
                            // spaces in names or email reach the server unchanged.
                            RegisterApi(
                                email1.value, password1.value, username1.value,
                                firstname1.value, lastname1.value
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(30.dp)
                        .align(Alignment.CenterHorizontally),
                    shape = signUpButtonStyle,

                    colors = ButtonDefaults.buttonColors(backgroundColor = colorLightBlue)
                ) {
                    Text(
                        text = stringResource(id = R.string.sign_up),
                        color = Color.White
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))

                // Taken from the composition's context; it is null if that context is not an
                // Activity, in which case the login link does nothing.
                val context = LocalContext.current as? Activity

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 15.dp),
                    contentAlignment = Alignment.BottomCenter
                ) {

                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            text = stringResource(id = R.string.already_have_an_account),
                            modifier = Modifier.padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 2.dp
                            ),
                            color = black,
                            fontSize = 15.sp
                        )

                        // Finishing returns to whatever activity lies below this one in the task
                        // instead of starting a new login screen.
                        TextButton(onClick = {
                            context?.finish()
                        }) {
                            Text(text = stringResource(id = R.string.log_in))
                        }

                    }

                }
                Spacer(modifier = Modifier.height(30.dp))

                // Bottom box holding the branding image at the end of the scrolling column.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomCenter
                ) {

                    Image(painter = painterResource(id = R.drawable.ew_branding),
                        contentDescription = "",
                        modifier = Modifier.clickable {
                            // Opens the fixed web page through ACTION_VIEW, letting the system
                            // choose the app that handles it.
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://www.showplanner.example/main")
                                )
                            )
                        })
                }
            }
        }

    }


    /**
     * Builds the parameter map, creates the ApiService for the fixed base address, hands the call
     * to the shared RetrofitClient and enqueues it when the device reports a network connection.
     * The result arrives asynchronously in successTask or failureTask on this activity. Any
     * exception raised while building or enqueuing, including a null client or service, is caught
     * and only printed, so the user sees no feedback in that case.
     */
    fun RegisterApi(
        email: String,
        password: String,
        userName: String,
        firstName: String,
        lastName: String
    ) {
        // Wraps the whole setup so a failure here cannot crash the activity; the try does not
        // cover the later callbacks.
        try {

            // Shared client instance; it may be null, which the safe calls below pass along until
            // the non-null assertions throw.
            val retrofitClient = RetrofitClient.instance
            val service: ApiService? = retrofitClient
                ?.api("https://www.showplanner.example/api/")?.create(ApiService::class.java)
            val registerCall: HashMap<String, String> = HashMap()
            // The map from MyConstant.hashMapApi(this) is filled in place with the form values
            // under the keys the endpoint reads, and the call is built with that body and the
            // content-type string that follows; a null service throws here and ends in the catch
            // below.
            val registerCall1 = service!!.RegisterUser(
                MyConstant.hashMapApi(this).apply
                {
                    this["email"] = email
                    this["password"] = password
                    this["username"] = userName
                    this["fname"] = firstName
                    this["lname"] = lastName

                    // Logs every parameter except the password, so the secret does not reach the
                    // log.
                    LOG.d("PARAM -> ${this.filterKeys { it != "password" }}")
                },
                "application/x.ew.trade_show+json"
            )
            // The call must be set on the client before callEnque, since the enqueue step runs
            // whatever call was set last.
            retrofitClient!!.setCall(registerCall1)
            // Without a network connection the call is set but never enqueued, and this method
            // returns without calling either listener method or telling the user.
            if (Utility.isNetworkAvailable(this)) {
                // The 2 passed here is the same response code that successTask checks before it
                // parses the reply.
                retrofitClient.callEnque(this, "", true, "", true, 2, this)
            }
        } catch (e: Exception) {
            // Only prints the trace; the form stays as it was and no message is shown.
            e.printStackTrace()
        }
    }


    /**
     * Handles the server reply for the registration call. Only response code 2, the code used in
     * RegisterApi, is processed, and any other code is ignored. The body is parsed as a Register
     * bean, its message is shown either way, and only a true success field moves the user on to
     * login.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("register_RESULT --> $result")
        MySharedPrefs(this)

        // Other codes reaching this callback fall through with nothing shown.
        if (response_code == 2) {
            try {

                val gson = Gson()
                // A null or malformed result makes this parse throw, or makes the null assignment
                // to the non-null Register type throw, and both land in the catch below, leaving
                // the form open with no message.
                val register: Register =
                    gson.fromJson(result, Register::class.java)
                val success = register.success
                val message = register.message
                val statuscode = register.statuscode
                LOG.d("CheckRegisterMessag --> " + message + "success => " + success + " statuscode =>" + statuscode)
                // Branches only on the bean's success flag; statuscode is logged but does not
                // affect the outcome.
                if (success) {
                    Utility.showToast(this, message)
                    // Starts login and then finishes this activity, so Back from the login screen
                    // does not return to the filled-in form.
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                } else {
                    // Server-side rejections, such as an address already in use, are reported only
                    // through the message the server sent back.
                    Utility.showToast(this, message)
                }

            } catch (e: Exception) {
                LOG.d("EXCEPTION --> ${e.printStackTrace()}")
                e.printStackTrace()
            }
        }

    }

    /**
     * Called for failed requests; it only logs the message, so the user gets no on-screen
     * indication and can press Sign Up again.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("RESULT --> $message")

    }

    /**
     * Runs after onCreate and again each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Same tracking call as in onCreate, so every return to this screen is reported under the
        // same title and screen name.
        MyApplication.setScreenTracking(this, getString(R.string.sign_up), "RegistrationActivity")
    }
}
