/*
 * Shows a Compose form for posting a new job, or editing one passed in the intent, and sends it to
 * the backend through the shared Retrofit client. onCreate first checks a cached force-update
 * stamp to decide whether job types come from the API or from the list cached in shared
 * preferences. It then copies any passed job into the selection states, sets the Compose content,
 * and requests the country/state list. Every request carries an integer request code, and
 * successTask switches on that code: the job-type and state replies refill the state lists the
 * dialogs read, while successful add and update replies return to the job board. An error code of
 * 99 on the list replies ends the session through TokenExpire.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.model.bean.jobBoard.ADDJobClass
import com.lanlenor.usc.module.model.bean.jobBoard.CitiesList
import com.lanlenor.usc.module.model.bean.jobBoard.CountryList
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobCountryState
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobType
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobType.JobTypeList
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.gradientMiddle
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

/**
 * Acts as its own RetrofitTaskListener. Every request below passes this activity as the listener,
 * so all replies arrive in successTask or failureTask and are told apart only by their request
 * code.
 */
class HomeJobPostActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * Job types offered by the type dialog. It is filled either from the preference cache by
     * getJobTypeList or from the code 25 reply in successTask. Both paths clear it first, so a
     * reload replaces the old entries rather than appending to them. Because it is a state list,
     * composables that read it recompose when it changes.
     */
    val jobTypeList = mutableStateListOf<JobTypeList>()
    private val jobCountryStateList = mutableStateListOf<GetJobCountryState>()
    /**
     * States from the country/state reply (code 26). Each successful reply replaces the whole
     * list.
     */
    var getStateList = mutableStateListOf<CountryList>()
    /**
     * Job being edited. It stays a blank JobDataList unless onCreate finds a serialized job under
     * the title extra. UpdateJobAPI takes its jobid from here.
     */
    var jobData: JobDataList = JobDataList()
    /**
     * Edit-mode flag. JobPostScreen reads it only when its remembered fields are first created, so
     * it prefills them only if it is set before setContent.
     */
    val isUpdateJob = mutableStateOf(false)
    var stateCityList = mutableStateListOf<CitiesList>()
    /**
     * Type id of the passed job. It stays empty for a new post or for a passed job whose type is
     * null.
     */
    var selectedJobId: String = ""

    /**
     * These initializers run when the activity object is built, before onCreate reads the intent,
     * so isUpdateJob is still false and each starts at its default. onCreate later overwrites all
     * three from the passed job (jobTypeSelection only when the job has a type).
     */
    val jobTypeSelection = mutableStateOf(if (isUpdateJob.value) jobData.type.name else "Select an Option")
    val jobLocationStateSelection = mutableStateOf(if (isUpdateJob.value) jobData.state else "")
    val jobShowPaySelection = mutableStateOf(if (isUpdateJob.value) jobData.payby else "Per week")

    /**
     * Visibility flags for the job-type and pay-by dialogs. Each dialog's onDismissRequest sets
     * its flag back to false, which also drops the dialog from JobPostScreen.
     */
    val showJobTypeDialog = mutableStateOf(false)
    val showPayByDialog = mutableStateOf(false)
    var stateCountryId = 0
    /**
     * Assigned in onCreate before getForceUpdate runs. getForceUpdate and getJobTypeList both
     * dereference it with !!, so neither may run before that assignment.
     */
    var sharedPrefs: MySharedPrefs? = null
    /**
     * Set by getForceUpdate when the server's job-type stamp lies after the current time. From
     * then on, every tap on the type arrow refetches from the API instead of reading the cache.
     */
    var isJobTypeUpdate = false

    /**
     * The order of steps matters. Preferences are created before getForceUpdate needs them. The
     * intent extras are copied into jobData, the selection states and isUpdateJob before
     * setContent, because JobPostScreen's remembered fields take their first values from those.
     * The state request goes out last, and its reply recomposes whatever reads getStateList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resizes the window when the soft keyboard opens, so the constraint layout shrinks
        // instead of being covered by the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        this?.let {
            MyApplication.setScreenTracking(
                it,
                getString(R.string.job_post),
                "HomeJobPostActivity"
            )
        }
        sharedPrefs = MySharedPrefs(this)
        // Runs before the UI exists and may either fill jobTypeList from the cache or start a
        // job-type request. Since jobTypeList is state, the type dialog sees the result in both
        // cases.
        getForceUpdate()
        // An edit launch passes the job as a Serializable under this key.
        if (this.intent.hasExtra("title")) {
            jobData =
                this.intent.getSerializableExtra("title") as JobDataList
            LOG.d("JOB_TYPE")
            // A passed job may have a null type. In that case selectedJobId stays empty and the
            // type field keeps its "Select an Option" placeholder.
            if(jobData.type != null){
                selectedJobId = jobData.type.type_id
                jobTypeSelection.value = jobData.type.name
            }
            // State and pay period are copied even when edit mode is off, so any passed job shows
            // its state and pay-by in the pickers.
            jobLocationStateSelection.value = jobData.state
            jobShowPaySelection.value = jobData.payby
        }
        // This flag is read separately from the job itself, so a job can arrive without edit mode.
        // The text fields are prefilled only when this flag is true.
        if (this.intent.hasExtra("isUpdateJob")) {
            isUpdateJob.value = intent.getBooleanExtra("isUpdateJob", false)
        }
        setContent {
            JobPostScreen()
        }
        // The state list is requested only here and only when online. If the device is offline at
        // launch, getStateList stays empty for this activity's lifetime.
        if (Utility.isNetworkAvailable(this@HomeJobPostActivity)) {
            getCountryStateAPI()
        }
    }

    /**
     * Decides where job types come from. The cached force_update model holds a jobtypes timestamp.
     * If that stamp is after the current UTC time, isJobTypeUpdate is set and the API is called
     * when online; if it is at or before now, the cached list is loaded. With no stored model, or
     * a blank stamp, the method goes straight to the API. For example, a stamp one hour ahead of
     * now makes updateDate.after(now) true, so getJobTypeAPI runs.
     */
    fun getForceUpdate() {
        val forceUpdate = sharedPrefs!!.getModelData(this, "force_update")
        if (forceUpdate != null) {
            // The stored model is cast to LinkedTreeMap and read by key.
            val linkedTreeMap = forceUpdate as LinkedTreeMap<*, *>
            // This local shadows the value read above. From here on, forceUpdate means the newly
            // built Forceupdate.
            val forceUpdate = Forceupdate()
            forceUpdate.jobtypes = linkedTreeMap["jobtypes"]?.toString() ?: ""
            LOG.d("JOB_TYPE --> " + forceUpdate.jobtypes)
            var date = ""
            // Both branches produce the current instant as a UTC string in the API output pattern.
            // java.time needs API 26, so older devices use SimpleDateFormat with its zone set to
            // UTC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                date = LocalDateTime.now().atZone(ZoneId.systemDefault()).withZoneSameInstant(
                    ZoneId.of("UTC")
                ).toOffsetDateTime().format(
                    DateTimeFormatter.ofPattern(
                        this.getString(R.string.api_output_date_format)
                    )
                )
                LOG.d("DATE_TIME --> $date")
            } else {
                val utcFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                date = utcFormat.format(Date())
            }
            // This formatter has no zone set, so it parses in the device zone. Both the current
            // UTC string and the stored stamp go through it, so they are compared as written, wall
            // clock against wall clock.
            val sdf =
                SimpleDateFormat(getString(R.string.api_output_date_format))
            val GMTCurrDate: Date = sdf.parse(date)
            // jobtypes defaults to an empty string above, so this blank check is what sends a
            // missing stamp to the API.
            if (forceUpdate.jobtypes != null && forceUpdate.jobtypes.trim().isNotEmpty()) {
                val updateDate: Date = sdf.parse(forceUpdate.jobtypes)
                if (updateDate.after(GMTCurrDate)) {
                    isJobTypeUpdate = true
                    if (Utility.isNetworkAvailable(this)) {
                        getJobTypeAPI()
                    }
                } else {
                    getJobTypeList()
                }
            } else {
                if (Utility.isNetworkAvailable(this)) {
                    getJobTypeAPI()
                }
            }
        } else {
            if (Utility.isNetworkAvailable(this)) {
                getJobTypeAPI()
            }
        }
    }

    /**
     * Rebuilds jobTypeList from the list cached under preference_job_type_list, which successTask
     * writes after a job-type reply. An empty cache falls back to the API when online. Each cached
     * entry is read by key into a new JobTypeList. A missing key becomes the text "null", because
     * toString on a null value returns that string.
     */
    fun getJobTypeList() {
        if (sharedPrefs!!.getModelList<JobTypeList>(this, "preference_job_type_list").size > 0) {
            jobTypeList.clear()
            val size = sharedPrefs!!.getModelList<JobTypeList>(this, "preference_job_type_list").size
            if (size > 0) {
                for (i in 0 until size) {
                    // Stored entries come back from Gson as LinkedTreeMap, not as JobTypeList
                    val linkedTreeMap =
                        sharedPrefs!!.getModelList<JobTypeList>(
                            this,
                            "preference_job_type_list"
                        )[i] as LinkedTreeMap<*, *>
                    // This local hides the field of the same name, so the add below has to go
                    // through this.jobTypeList.
                    val jobTypeList = JobTypeList()
                    jobTypeList.type_id = linkedTreeMap["type_id"].toString()
                    jobTypeList.name = linkedTreeMap["name"].toString()
                    this.jobTypeList.add(jobTypeList)
                }
            }
            LOG.d("JOB_TYPE_LIST --> " + jobTypeList.size)
        } else {
            if (Utility.isNetworkAvailable(this@HomeJobPostActivity)) {
                getJobTypeAPI()
            }
        }
    }

    /**
     * Builds the whole form. The text fields own their state through remember. The three pickers
     * (type, state and pay-by) write to activity fields, so the dialog contents, which receive the
     * activity, can set them. The flags checked at the top decide which dialog is composed over
     * the layout: the state dialog uses a local flag, while the other two use activity fields.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun JobPostScreen() {
        // Controls the state dialog. The arrow on the state field opens it, and every callback
        // passed to JobStateAlertDialog closes it.
        var showMenu by remember { mutableStateOf(false) }
        var showMenu1 by remember { mutableStateOf(false) }
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val coroutineScope = rememberCoroutineScope()
        // The form's fields, remembered once per composition entry, so later changes to
        // isUpdateJob or jobData do not reset them. The Post button sends them.
        val jobTitleState = remember { mutableStateOf(if (isUpdateJob.value) jobData.title else "") }
        val jobLocationCityState = remember { mutableStateOf(if (isUpdateJob.value) jobData.city else "") }
        val jobPostDescriptionState = remember { mutableStateOf(if (isUpdateJob.value) jobData.description else "") }
        val enterMinPriceState = remember { mutableStateOf(if (isUpdateJob.value) jobData.salary_min else "") }
        val enterMaxPriceState = remember { mutableStateOf(if (isUpdateJob.value) jobData.salary_max else "") }
        val jobPostEmailIdState = remember { mutableStateOf(if (isUpdateJob.value) jobData.email else "") }
        // The dialogs are composed before the layout but are shown in their own windows, so this
        // order does not affect what is drawn on top.
        if (showJobTypeDialog.value) {
            JobTypeAlertDialog()
        }
        if (showMenu) {
            JobStateAlertDialog(onDismiss = { showMenu = false },
                onNegativeClick = { showMenu = false },
                onPositiveClick = { showMenu = false })
        }
        if (showPayByDialog.value) {
            ShowPayAlertDialog()
        }

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(gradientMiddle)
        ) {

            // Each ref places one block of the form. The header sits at the top, the form column
            // hangs below it, the price column fills the space that remains, and the Post button
            // is pinned to the bottom.
            val (edtPublished, headerContainer, btnPost, jobDescriptionContainer, jobLocationContainer, priceRangeContainer, spaceHolder) = createRefs()
            // Decorative background images are pinned to the parent edges. The negative margins
            // let some of them extend past the screen edge.
            Image(
                painter = painterResource(id = R.drawable.icn_job_circle_bg_left),
                contentDescription = "",
                modifier = Modifier.constrainAs(spaceHolder) {
                    top.linkTo(parent.top, (-10).dp)
                    start.linkTo(parent.start, 0.dp)
                })
            Image(
                painter = painterResource(id = R.drawable.icn_job_circle_bg),
                contentDescription = "",
                modifier = Modifier.constrainAs(spaceHolder) {
                    top.linkTo(parent.top, 20.dp)
                    end.linkTo(parent.end, 0.dp)
                })
            Image(
                painter = painterResource(id = R.drawable.icn_job_post_main_bg),
                contentDescription = "",
                modifier = Modifier.constrainAs(spaceHolder) {
                    top.linkTo(parent.top, -30.dp)
                    start.linkTo(parent.start, -50.dp)
                })
            Image(
                painter = painterResource(id = R.drawable.icn_job_post_main_bg_right),
                contentDescription = "",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .constrainAs(spaceHolder) {
                        top.linkTo(parent.top, 50.dp)
                        end.linkTo(parent.end, (-10).dp)
                    }
                    .width(70.dp)
                    .height(100.dp))
            Image(
                painter = painterResource(id = R.drawable.icn_job_bottom_bg_1),
                contentDescription = "",
                modifier = Modifier.constrainAs(spaceHolder) {
                    bottom.linkTo(parent.bottom, (-10).dp)
                    end.linkTo(parent.end, (-30).dp)
                })
            Image(
                painter = painterResource(id = R.drawable.icn_job_bottom_bg_2),
                contentDescription = "",
                modifier = Modifier.constrainAs(spaceHolder) {
                    bottom.linkTo(parent.top, 200.dp)
                    start.linkTo(parent.start, (-40).dp)
                })
            Row(modifier = Modifier.constrainAs(headerContainer) {
                top.linkTo(parent.top, 10.dp)
                end.linkTo(parent.end, 0.dp)
                start.linkTo(parent.start, 0.dp)
            }, verticalAlignment = Alignment.CenterVertically) {
                BackButton()
                AppJobPostTitle(modifier = Modifier, text = getString(R.string.app_menu_7))
            }
            // The form column starts 30dp below the header row. Horizontal centring is applied
            // only under the SDK check.
            Column(modifier = Modifier.constrainAs(jobDescriptionContainer) {
                top.linkTo(headerContainer.bottom, 30.dp)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    centerHorizontallyTo(parent)
                }
            }) {
                AppJobPostTitle(
                    modifier = Modifier,
                    text = getString(R.string.job_post_dialog_title)
                )
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp
                    ), text = getString(R.string.label_job_post_title)
                )
                // Delegating to the remembered state means typing updates the same MutableState
                // that is later handed to SubmitJobAction.
                var jobTitle by jobTitleState
                AppJobPostEditText(
                    value = jobTitle,
                    onValueChange = { jobTitle = it },
                    isEnable = true,
                    modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                    hint = getString(R.string.hint_job_post_title),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    )
                )
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp, top = 15.dp
                    ), text = getString(R.string.lable_job_post_type)
                )
                Box(contentAlignment = Alignment.Center) {
                    // This field is read-only (isEnable false). Its text changes only through the
                    // type dialog, which writes jobTypeSelection.
                    SimpleJobEditText(
                        value = jobTypeSelection.value,
                        onValueChange = {
                            jobTypeSelection.value = it
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                        isEnable = false,
                        hint = "",
                    )

                    Image(painter = painterResource(R.drawable.icn_arrow_down),
                        contentDescription = "",
                        alignment = Alignment.CenterEnd,
                        modifier = Modifier
                            .height(5.dp)
                            .width(10.dp)
                            .offset(x = (-15).dp)
                            .clickable {
                                // After a newer server stamp, the list is refetched on every tap;
                                // otherwise it is reloaded from the cache. The dialog opens at
                                // once and recomposes when the list arrives.
                                if (isJobTypeUpdate) {
                                    getJobTypeAPI()
                                } else {
                                    getJobTypeList()
                                }
                                showJobTypeDialog.value = true
                            })
                }
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp, top = 15.dp
                    ), text = getString(R.string.label_job_post_state)
                )

                Box(contentAlignment = Alignment.Center) {
                    // Shows jobLocationStateSelection, which the state dialog content sets. The
                    // field itself cannot be edited.
                    SimpleJobEditText(
                        value = jobLocationStateSelection.value,
                        onValueChange = {
                            jobLocationStateSelection.value = it
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                        isEnable = false,
                        hint = "",
                    )

                    // Tapping the arrow sets the local flag, which composes JobStateAlertDialog on
                    // the next recomposition.
                    Image(
                        painterResource(R.drawable.icn_arrow_down),
                        contentDescription = "",
                        alignment = Alignment.CenterEnd,
                        modifier = Modifier
                            .height(5.dp)
                            .width(10.dp)
                            .offset(x = (-15).dp)
                            .clickable { showMenu = true })
                }
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp, top = 15.dp
                    ), text = getString(R.string.label_job_post_city)
                )
                // City is typed freely rather than picked from a list, and it is kept in
                // remembered state like the title.
                var jobLocationCity by jobLocationCityState
                AppJobPostEditText(
                    value = jobLocationCity,
                    onValueChange = { jobLocationCity = it },
                    isEnable = true,
                    modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                    hint = getString(R.string.label_job_post_city),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                )
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp, top = 15.dp
                    ), text = getString(R.string.label_job_post_desc)
                )
                var jobPostDescription by jobPostDescriptionState
                // Multi-line description field with a fixed height of 160dp.
                AppJobPostEditText(
                    value = jobPostDescription,
                    onValueChange = { jobPostDescription = it },
                    isEnable = true,
                    singleLine = false,
                    modifier = Modifier
                        .height(160.dp)
                        .bringIntoViewRequester(bringIntoViewRequester),
                    hint = getString(R.string.label_enter_job_desc)
                )
            }

            // fillToConstraints stretches this column over the space between a point 30dp below
            // the form column and a point 30dp above the Post button.
            Column(modifier = Modifier.constrainAs(priceRangeContainer) {
                top.linkTo(jobDescriptionContainer.bottom, 30.dp)
                bottom.linkTo(btnPost.top, 30.dp)
                height = Dimension.fillToConstraints
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    centerHorizontallyTo(parent)
                }
            }) {
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp
                    ), text = getString(R.string.label_job_plan_type)
                )
                Box(contentAlignment = Alignment.Center) {
                    // Pay period picker. It starts at "Per week" for a new job and changes only
                    // through the pay-by dialog.
                    SimpleJobEditText(
                        value = jobShowPaySelection.value,
                        onValueChange = {
                            jobShowPaySelection.value = it
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        isEnable = false,
                        hint = "",
                    )

                    Image(
                        painterResource(R.drawable.icn_arrow_down),
                        contentDescription = "",
                        alignment = Alignment.CenterEnd,
                        modifier = Modifier
                            .height(5.dp)
                            .width(10.dp)
                            .offset(x = (-15).dp)
                            .clickable {
                                showPayByDialog.value = true
                            })
                }
                JobFormLabel(
                    modifier = Modifier.padding(
                        start = 20.dp, end = 20.dp, top = 10.dp
                    ), text = getString(R.string.label_job_post_price)
                )
                // The min and max fields share the row through weight(1f), so each takes half of
                // the width.
                Row(
                    verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 12.dp)
                ) {
                    var enterMinPrice by enterMinPriceState
                    // Any value starting with 0 is dropped, and the field keeps its previous text.
                    // Typing 0 into an empty field leaves it empty, pasting 050 is rejected, and
                    // 500 is accepted. Deleting everything is accepted, because an empty string
                    // does not start with 0.
                    AppJobPostEditText(
                        value = enterMinPrice,
                        onValueChange = {
                            if (it.startsWith("0").not()) enterMinPrice = it
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 20.dp, end = 20.dp)
                            .bringIntoViewRequester(bringIntoViewRequester),
                        singleLine = true,
                        hint = "Enter min budget",
                        isEnable = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Done,
                        ),
                    )
                    var enterMaxPrice by enterMaxPriceState
                    // Same leading-zero rule as the minimum field. Nothing in this screen compares
                    // the minimum with the maximum.
                    AppJobPostEditText(
                        value = enterMaxPrice,
                        onValueChange = {
                            if (it.startsWith("0").not()) enterMaxPrice = it
                        },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 20.dp, end = 20.dp)
                            .bringIntoViewRequester(bringIntoViewRequester),
                        singleLine = true,
                        hint = "Enter max budget",
                        isEnable = true,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            capitalization = KeyboardCapitalization.Sentences,
                            imeAction = ImeAction.Done,
                        ),
                    )
                }

                JobFormLabel(
                    modifier = Modifier
                        .padding(
                            start = 20.dp, end = 20.dp
                        )
                        .bringIntoViewRequester(bringIntoViewRequester),
                    text = getString(R.string.label_job_email)
                )
                // Email is kept in remembered state like the other text fields and is prefilled
                // from jobData in edit mode.
                var jobPostEmailId by jobPostEmailIdState
                AppJobPostEditText(
                    value = jobPostEmailId,
                    onValueChange = { jobPostEmailId = it },
                    isEnable = true,
                    hint = getString(R.string.hint_enter_email),
                )
            }
            // The Post button sits 6dp above the bottom edge and is centred horizontally.
            // SubmitJobAction receives the remembered MutableState holders themselves, not copies
            // of their current strings.
            AppS1Button(
                modifier = Modifier
                    .wrapContentHeight(align = Alignment.CenterVertically)
                    .bringIntoViewRequester(
                        bringIntoViewRequester
                    )
                    .constrainAs(btnPost) {
                        bottom.linkTo(parent.bottom, 6.dp)
                        linkTo(start = parent.start, end = parent.end)
                    }
                    .clickable {

                    },
                text = getString(R.string.post),
                onClick = SubmitJobAction(
                    this@HomeJobPostActivity, jobTitleState, jobPostDescriptionState,
                    jobLocationStateSelection, jobLocationCityState, enterMinPriceState, enterMaxPriceState, jobPostEmailIdState
                )
            )
        }
    }

    /**
     * Posts a new job. The base parameters from hashMapApi are extended with the form values, and
     * the call is authorised with a Bearer header built from the stored token. It is enqueued only
     * when online, with request code 24, so successTask handles the reply in its 24 branch. Any
     * exception while building the call is printed, and nothing else happens.
     */
    fun AddJobAPI(
        title: String,
        type: String,
        description: String,
        state: String,
        city: String,
        salaryMin: String,
        salaryMax: String,
        payby: String,
        email: String,
        is_publish: String
    ) {
        val sharedPrefs = MySharedPrefs(this)
        try {
            val mRFclient = RetrofitClient.getInstance()
            val api = mRFclient!!.api("https://www.backend.example/api/")!!.create(
                ApiService::class.java
            )
            // The form fields are written after the base map, so a form field replaces any base
            // entry with the same key.
            val hashMap: HashMap<String, String> = MyConstant.hashMapApi(this)
            hashMap["title"] = title
            hashMap["type"] = type
            hashMap["description"] = description
            hashMap["state"] = state
            hashMap["city"] = city
            hashMap["salary_min"] = salaryMin
            hashMap["salary_max"] = salaryMax
            hashMap["payby"] = payby
            hashMap["email"] = email
            hashMap["is_publish"] = is_publish
            LOG.d("ADD_JOB_HASHMAP --> $hashMap")
            mRFclient.setCall(
                api.AddJob(
                    hashMap,
                    "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs.getString(this, "token", "")
                )
            )
            // When offline, the call is built but never sent, and this method shows no message.
            if (Utility.isNetworkAvailable(this)) {
                mRFclient.callEnque(this, "", true, "", true,
                    24, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like AddJobAPI, but also sends jobid from the job passed in the intent and uses
     * request code 27. On success, that reply also returns the user to the job board.
     */
    fun UpdateJobAPI(
        title: String,
        type: String,
        description: String,
        state: String,
        city: String,
        salaryMin: String,
        salaryMax: String,
        payby: String,
        email: String,
        is_publish: String
    ) {
        val sharedPrefs = MySharedPrefs(this)
        try {
            val mRFclient = RetrofitClient.getInstance()
            val api = mRFclient!!.api("https://www.backend.example/api/")!!.create(
                ApiService::class.java
            )
            val hashMap: HashMap<String, String> = MyConstant.hashMapApi(this)
            // jobid comes from jobData, which holds a real job only when onCreate received one in
            // the intent.
            hashMap["jobid"] = jobData.jobid
            hashMap["title"] = title
            hashMap["type"] = type
            hashMap["description"] = description
            hashMap["state"] = state
            hashMap["city"] = city
            hashMap["salary_min"] = salaryMin
            hashMap["salary_max"] = salaryMax
            hashMap["payby"] = payby
            hashMap["email"] = email
            hashMap["is_publish"] = is_publish
            LOG.d("ADD_JOB_HASHMAP --> $hashMap")
            mRFclient.setCall(
                api.UpdateJob(
                    hashMap,
                    "application/x.ew.trade_show+json",
                    "Bearer " + sharedPrefs.getString(this, "token", "")
                )
            )
            if (Utility.isNetworkAvailable(this)) {
                mRFclient.callEnque(this, "", true, "", true,
                    27, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the job-type list with request code 25. Unlike the add and update calls, it sends
     * no Authorization header and does not check the network itself.
     */
    fun getJobTypeAPI() {
        val sharedPrefs = MySharedPrefs(this)
        try {
            val mRFclient = RetrofitClient.getInstance()
            val api = mRFclient!!.api("https://www.backend.example/api/")!!.create(
                ApiService::class.java
            )
            mRFclient.setCall(
                api.getJobTypeList(
                    MyConstant.hashMapApi(this),
                    "application/x.ew.trade_show+json"
                )
            )
            mRFclient.callEnque(
                this, "", false, "", true,
                25, this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the country/state list with request code 26. A successful reply refills
     * getStateList.
     */
    fun getCountryStateAPI() {
        try {
            val mRFclient = RetrofitClient.getInstance()
            val api = mRFclient!!.api("https://www.backend.example/api/")!!.create(
                ApiService::class.java
            )
            mRFclient.setCall(
                api.getJobCountryStateList(
                    MyConstant.hashMapApi(this),
                    "application/x.ew.trade_show+json"
                )
            )
            mRFclient.callEnque(
                this, "", false, "", true,
                26, this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dispatches on the request code that was given to callEnque: 26 for states, 24 for add, 27
     * for update and 25 for job types. The two list branches treat errorcode 99 as an expired
     * session and call TokenExpire. The add and update branches only toast the server message on
     * failure. A parse error in any branch is printed and leaves the screen as it was.
     */
    override fun successTask(result: String?, response_code: Int) {
        val prefs = MySharedPrefs(this)
        when (response_code) {
            26 -> {
                try {
                    val statejobModel = Gson().fromJson(
                        result,
                        GetJobCountryState::class.java
                    )
                    val success = statejobModel.success
                    val message = statejobModel.message
                    val code = statejobModel.errorcode
                    if (success) {
                        // Clearing before addAll replaces the old states instead of appending to
                        // them.
                        getStateList.clear()
                        getStateList.addAll(statejobModel.data)
                        LOG.d("getStateSize -->" + getStateList.size)
                    } else {
                        if (code == 99) {
                            TokenExpire(message)
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }

            24 -> {
                try {
                    val jsonObj = Gson().fromJson(
                        result,
                        ADDJobClass::class.java
                    )
                    val success = jsonObj.success
                    val message = jsonObj.message
                    // On success, a toast shows the message, the job board is started and this
                    // activity finishes, so pressing back does not return to the filled form.
                    if (success) {
                        Utility.showToast(this, message)
                        this.startActivity(
                            Intent(
                                this,
                                HomeNewJobBoardActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        Utility.showToast(this, message)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // Handled the same way as code 24; only the request that produced the reply differs.
            27 -> {
                try {
                    val jsonObj = Gson().fromJson(
                        result,
                        ADDJobClass::class.java
                    )
                    val success = jsonObj.success
                    val message = jsonObj.message
                    if (success) {
                        Utility.showToast(this, message)
                        this.startActivity(
                            Intent(
                                this,
                                HomeNewJobBoardActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        Utility.showToast(this, message)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            25 -> {
                LOG.d("JOB_RESULT -->$result")
                try {
                    val jobtypeModel = Gson().fromJson(
                        result,
                        GetJobType::class.java
                    )
                    val success = jobtypeModel.success
                    val message = jobtypeModel.message
                    val code = jobtypeModel.errorcode
                    if (success) {
                        jobTypeList.clear()
                        jobTypeList.addAll(jobtypeModel.data)
                        // A plain ArrayList copy of the same data is cached. getJobTypeList reads
                        // it back under this key when the cached stamp is not newer than now.
                        val list = ArrayList<JobTypeList>()
                        list.addAll(jobtypeModel.data)
                        prefs.setModelList(
                            this,
                            "preference_job_type_list", list
                        )
                        LOG.d("JOB_LIST_RESPONSE $jobTypeList")
                    } else {
                        if (code == 99) {
                            TokenExpire(message)
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {

    }

    /**
     * Logs the user out. It shows the message, clears all preferences, then starts LoginActivity
     * and finishes. The firebase token, and the remembered email, password and flag when
     * remember_login was on, are read before sharedPrefClear and written back afterwards, so they
     * survive the clear. Reading them after the clear would return the defaults.
     */
    fun TokenExpire(message: String) {
        val context: Context = this
        val sharedPrefs = MySharedPrefs(context)
        Utility.showToast(context, message)
        val intent = Intent(context, LoginActivity::class.java)
        val token: String = sharedPrefs.getString(context, "firebase_token", "")!!
        val isRemember: Boolean = sharedPrefs.getBoolean(context,
            "remember_login", false)
        val rememberMail: String = sharedPrefs.getString(context,
            "remember_email", "")!!
        val remeberPwd: String = sharedPrefs.getString(context,
            "remember_pwd", "")!!
        LOG.d("LOGIN_REMEMBER --> $isRemember")
        LOG.d("LOGIN_EMAIL --> $rememberMail")
        // Everything stored in these preferences is removed here, including the token and the
        // cached job-type list.
        sharedPrefs.sharedPrefClear(context)
        // Keep the remembered login and push token across the logout
        if (isRemember) {
            sharedPrefs.setString(
                context,
                "remember_email",
                rememberMail
            )
            sharedPrefs.setString(
                context,
                "remember_pwd",
                remeberPwd
            )
            sharedPrefs.setBoolean(
                context,
                "remember_login",
                isRemember
            )
        }
        sharedPrefs.setString(context, "firebase_token", token)
        context.startActivity(intent)
        finish()
    }

    /**
     * Card dialog around the job-type list. Dismissing it sets showJobTypeDialog to false, which
     * also removes it from JobPostScreen.
     */
    @Composable
    fun JobTypeAlertDialog() {
        if (showJobTypeDialog.value) {
            Dialog(onDismissRequest = { showJobTypeDialog.value = false },) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    JobTypeAlertDialogContent(this@HomeJobPostActivity)()
                }
            }
        }
    }

    /**
     * Fixed 500dp-high card that holds the state list content. Outside taps and back presses reach
     * onDismiss through onDismissRequest, and in JobPostScreen that callback closes the dialog.
     */
    @Composable
    fun JobStateAlertDialog(
        onDismiss: () -> Unit,
        onNegativeClick: () -> Unit,
        onPositiveClick: () -> Unit,
    ) {
        Dialog(
            onDismissRequest = onDismiss,
        ) {
            Card(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(500.dp),
                shape = RoundedCornerShape(10.dp),
                backgroundColor = Color.White
            ) {
                JobStateAlertDialogContent(this@HomeJobPostActivity)
            }
        }
    }

    /**
     * Pay-by dialog, shown while showPayByDialog is true and closed by dismissing it.
     */
    @Composable
    fun ShowPayAlertDialog() {
        if (showPayByDialog.value) {
            Dialog(
                onDismissRequest = { showPayByDialog.value = false },
            ) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    ShowPayAlertDialogContent(this@HomeJobPostActivity)
                }
            }
        }
    }

    /**
     * Repeats the screen-tracking call from onCreate each time the activity comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        this@HomeJobPostActivity?.let {
            MyApplication.setScreenTracking(
                it,
                getString(R.string.job_post),
                "HomeJobPostActivity"
            )
        }
    }
}
