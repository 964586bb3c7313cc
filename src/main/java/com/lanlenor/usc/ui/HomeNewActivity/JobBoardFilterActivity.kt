/*
 * Hosts a Compose filter screen for job listings and loads the data its pickers need. onCreate
 * sets the content first. It then fills jobTypeList from the "job_type" preference cache or, when
 * the cache is empty and a network is available, from the job type request, and it requests the
 * state list whenever a network is available. Both requests report back through successTask, keyed
 * by request codes 25 and 26, which parse the JSON with Gson and fill the lists. The composables
 * read the Compose state fields held on the activity, so setting a show flag opens or closes the
 * matching dialog. An errorcode of 99 in either reply goes to TokenExpire, which resets the
 * session and opens LoginActivity.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.jobBoard.CitiesList
import com.lanlenor.usc.module.model.bean.jobBoard.CountryList
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobCountryState
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobType
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.util.ArrayList
import java.util.HashMap

/**
 * Passing this as the RetrofitTaskListener makes both requests call back into successTask or
 * failureTask on this same instance.
 */
class JobBoardFilterActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * This is a plain ArrayList, not Compose state, so adding to it does not by itself cause
     * recomposition. The cache path appends to it, while the API path clears it first.
     */
    var jobTypeList: ArrayList<GetJobType.JobTypeList> = arrayListOf()
    /**
     * The selection texts are Compose state, so any composable reading them redraws when a new
     * value is written.
     */
    val jobTypeSelection = mutableStateOf("")
    val jobLocationCitySelection = mutableStateOf("")
    val jobLocationStateSelection = mutableStateOf("")
    val myJobSelection = mutableStateOf("")

    // State to control the visibility of the dialogs
    val showJobTypeDialog = mutableStateOf(false)
    val showJobStateDialog = mutableStateOf(false)
    val showJobCityDialog = mutableStateOf(false)
    val showMyJobDialog = mutableStateOf(false)
    /**
     * These are snapshot state lists, so the clear and addAll calls on getStateList in successTask
     * make its readers recompose with the new states.
     */
    var getStateList = mutableStateListOf<CountryList>()
    var stateCityList = mutableStateListOf<CitiesList>()
    /**
     * The ids of the current picks are plain strings that start empty, and writing them does not
     * trigger recomposition.
     */
    var selectedStateId:String = ""
    var selectedCityId:String = ""
    var selectedJobId:String = ""
    var isMyJob:Boolean=false

    /**
     * setContent runs before any data arrives, so the pickers first render with whatever the lists
     * hold and update when getStateList is filled by reply 26.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this,"JobBoardFilter","JobBoardFilterActivity")
        setContent {
            JobFilterScreen()
        }

        // Use the cached job types when present, otherwise fetch them
        if(MySharedPrefs(this).getModelList(this, "job_type").size>0){
            getPrefsJobList()
        }else{
            // With no cache and no network, nothing is requested and jobTypeList stays empty.
            if(Utility.isNetworkAvailable(this)){
                getJobTypeAPI()
            }
        }
        // The states and their cities for the State and City boxes
        if(Utility.isNetworkAvailable(this)){
            getCountryStateAPI()
        }
    }

    /**
     * Draws any open dialog first, then the scrolling form, then a Column holding the top bar and
     * the update button. Root children of setContent share the same origin, so the Column is drawn
     * over the form, and the form's 85 dp top padding pushes its content below the bar.
     */
    @Composable
    fun JobFilterScreen(){
        if (showJobTypeDialog.value) {
            JobTypeFilterDialog()
        }
        if (showJobStateDialog.value) {
            JobStateFilterDialog()
        }
        if (showJobCityDialog.value) {
            JobCityFilterDialog()
        }
        if (showMyJobDialog.value) {
            MyJobDialog()
        }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .verticalScroll(rememberScrollState())
                .padding(start = 15.dp, top = 85.dp, end = 15.dp, bottom = 0.dp)
        ) {
            // The trailing () invokes the value returned by JobFilterConstraintContent. That call
            // is given this ConstraintLayoutScope, an empty callback and the activity.
            JobFilterConstraintContent(this, {}, this@JobBoardFilterActivity)()
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth()
            ) {
                JobFilterTopBar(this@JobBoardFilterActivity)
            }

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ConstraintLayout(
                    modifier = Modifier.fillMaxSize()
                ) {
                    JobFilterUpdateButton(this@JobBoardFilterActivity)
                }
            }
        }
    }
    // Shows the job type dialog while its flag is set
    @Composable
    fun JobTypeFilterDialog() {
        // The flag is checked both here and in JobFilterScreen. A back press or an outside tap
        // sets it false, which removes the dialog on the next recomposition.
        if (showJobTypeDialog.value) {
            Dialog(onDismissRequest = { showJobTypeDialog.value = false }) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    jobTypeFilterContent(this@JobBoardFilterActivity)
                }
            }
        }
    }

    @Composable
    fun JobStateFilterDialog() {
        if (showJobStateDialog.value) {
            Dialog(onDismissRequest = { showJobStateDialog.value = false }) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    jobStateFilterContent(this@JobBoardFilterActivity)
                }
            }
        }
    }

    @Composable
    fun JobCityFilterDialog() {
        if (showJobCityDialog.value) {
            Dialog(onDismissRequest = { showJobCityDialog.value = false }) {
                Card(
                    modifier = Modifier.wrapContentWidth(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    jobCityFilterContent(this@JobBoardFilterActivity)
                }
            }
        }
    }

    @Composable
    fun MyJobDialog() {
        if (showMyJobDialog.value) {
            Dialog(onDismissRequest = { showMyJobDialog.value = false }) {
                // Unlike the other three dialogs, which wrap their width, this card has a fixed
                // 250 dp width.
                Card(
                    modifier = Modifier
                        .width(250.dp)
                        .wrapContentHeight(),
                    shape = RoundedCornerShape(10.dp),
                    backgroundColor = Color.White
                ) {
                    myJobContent(this@JobBoardFilterActivity)
                }
            }
        }
    }

    /**
     * Builds the service, stores the call on the shared RetrofitClient instance and enqueues it
     * with request code 25, which successTask uses to choose the GetJobType parser. If the client
     * or the service is null, the !! throws and the exception is caught and printed, so no request
     * is made.
     */
    fun getJobTypeAPI(){
        try {
            val retrofitClient = RetrofitClient.instance
            val apiKey = retrofitClient?.api("https://www.app-backend.example/api/")?.create(ApiService::class.java)
            retrofitClient!!.call = apiKey!!.getJobTypeList(
                MyConstant.hashMapApi(this),
                "application/x.ew.trade_show+json"
            )
            retrofitClient.callEnque(
                this,
                "",
                false,
                "",
                true,
                25,
                this as RetrofitTaskListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same steps as getJobTypeAPI but uses code 26 and adds current = "1" to the
     * common parameter map from MyConstant.hashMapApi.
     */
    fun getCountryStateAPI(){
        try {
            val retrofitClient = RetrofitClient.instance
            val apiKey = retrofitClient?.api("https://www.app-backend.example/api/")?.create(ApiService::class.java)
            // The bare !! throws here, before the map is built, if apiKey is null; the exception
            // is caught below. Otherwise it lets apiKey be used as non-null in the lines that
            // follow.
            apiKey!!
            val map: HashMap<String, String> = MyConstant.hashMapApi(this)
            map["current"] = "1"
            retrofitClient!!.call = apiKey.getJobCountryStateList(
                map,
                "application/x.ew.trade_show+json"
            )
            retrofitClient.callEnque(
                this,
                "",
                false,
                "",
                true,
                26,
                this as RetrofitTaskListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds JobTypeList objects from the cached maps, re-reading getModelList on each pass, and
     * appends them to jobTypeList without clearing it. If a key is missing from a map, the field
     * gets the text "null", because toString is called on the nullable lookup.
     */
    fun getPrefsJobList(){
        val prefs = MySharedPrefs(this)
        val size = prefs.getModelList(this, "job_type").size
        if (size > 0) {
            for (i in 0 until size) {
                // Cached entries come back from Gson as LinkedTreeMap
                val map = prefs.getModelList(this, "job_type")[i] as LinkedTreeMap<*, *>
                val jobTypeModel = GetJobType.JobTypeList().apply {
                    type_id = map["type_id"].toString()
                    name = map["name"].toString()
                }
                jobTypeList.add(jobTypeModel)
                LOG.d("JOB_TYPE -->${jobTypeList.size}")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this,"JobBoardFilter","JobBoardFilterActivity")
    }

    /**
     * Dispatches on the request code given to callEnque and ignores any code other than 25 and 26.
     * Any exception thrown while parsing or copying a reply is caught and printed.
     */
    override fun successTask(result: String?, response_code: Int) {
        when (response_code) {
            25 -> {
                try {
                    val gson = Gson()
                    val data: GetJobType = gson.fromJson(result, GetJobType::class.java)
                    val success = data.success
                    val message = data.message
                    val errorcode = data.errorcode
                    // success is compared with true, so a null success counts as a failure. Among
                    // failures, only errorcode 99 leads to a logout.
                    if (success == true) {
                        jobTypeList.clear()
                        jobTypeList.addAll(data.data)
                        // Caches the fresh list under "job_type", which onCreate checks on later
                        // launches so it can skip this request.
                        MySharedPrefs(this).setModelList(this,
                            "job_type", jobTypeList)
                        LOG.d("JOB_LIST_RESPONSE $jobTypeList")
                    } else if (errorcode == 99) {
                        TokenExpire(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            26 -> {
                try {
                    val gson = Gson()
                    val data: GetJobCountryState = gson.fromJson(result, GetJobCountryState::class.java)
                    val success = data.success
                    val message = data.message
                    val errorcode = data.errorcode
                    if (success == true) {
                        // Replacing the contents of the state list, rather than the list itself,
                        // keeps every composable that observes getStateList in sync.
                        getStateList.clear()
                        getStateList.addAll(data.data)
                        LOG.d("getStateSize -->${getStateList.size}")
                    } else if (errorcode == 99) {
                        TokenExpire(message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {}
        }
    }

    override fun failureTask(message: String?, response_code: Int) {

    }

    // Clears the session but keeps the remembered login and the push token, then returns to login
    fun TokenExpire(message: String) {
        val prefs = MySharedPrefs(this)
        Utility.showToast(this,message)
        val intent = Intent(this, LoginActivity::class.java)
        // These values are read before sharedPrefClear wipes them; reading them afterwards would
        // return the defaults.
        val token = prefs.getString(this, "firebase_token", "")!!
        val rememberMe = prefs.getBoolean(this, "remember_login", false)
        val rememberEmail = prefs.getString(this,"remember_email", "")!!
        val rememberPwd = prefs.getString(this, "remember_pwd", "")!!
        LOG.d("LOGIN_REMEMBER --> $rememberMe")
        LOG.d("LOGIN_EMAIL --> $rememberEmail")
        prefs.sharedPrefClear(this)
        // The remembered login fields are restored only when remember_login was true, while the
        // push token is restored in every case.
        if (rememberMe) {
            prefs.setString(this,"remember_email", rememberEmail)
            prefs.setString(this,"remember_pwd", rememberPwd)
            prefs.setBoolean(this,"remember_login", rememberMe)
        }
        prefs.setString(this,"firebase_token", token)
        startActivity(intent)
        // finish closes this screen so that it is not left under LoginActivity.
        finish()
    }
}
