/*
 * Shows diplomas and certificates in a Compose list, filled from two snapshot state lists that
 * come either from a cached preference list or from a network request. On create, getForceUpdate
 * compares a stored "educations" timestamp with the current UTC time. It takes the API path when
 * that timestamp is later or blank, or when nothing is cached, and the cache path otherwise;
 * without a network the API path is skipped. Replies arrive in successTask through
 * RetrofitTaskListener, which caches the data and refills both lists; an error code 99 reply
 * clears preferences and opens the login screen. EDUContent reads both lists, so the screen
 * redraws whenever either path fills them.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.TopAppBar
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.model.bean.explore.EducationList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

class DiplomaNdCertificateActivity : ComponentActivity(), RetrofitTaskListener {
    var sharedPrefs: MySharedPrefs? = null
    /**
     * Becomes true only when the stored timestamp is later than now, and its negation is passed as
     * the third argument of callEnque.
     */
    var isEducationUpdate = false
    /**
     * Owned by the activity and mutated by both getEducationList and successTask; as snapshot
     * state lists, their clear and addAll calls trigger recomposition of EDUContent.
     */
    private val diplomaList = mutableStateListOf<EducationList.EduDataList>()
    private val certificateList = mutableStateListOf<EducationList.EduDataList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this,getString(R.string.diploma_nd_certificate),"DiplomaNdCertificateActivity")
        sharedPrefs = MySharedPrefs(this)
        // Runs before setContent, so cached data may already be in the lists, while API data lands
        // later and still shows because the lists are observable.
        getForceUpdate()

        setContent {
            EduScreen()
        }
    }

    // Loads from the API when the stored education timestamp is newer than now, otherwise from the cache
    fun getForceUpdate() {
        val objectData: Any? = sharedPrefs!!.getModelData(this, "force_update")
        if (objectData != null) {
            // The cached model comes back as a Gson LinkedTreeMap, not a Forceupdate, so the field
            // is read by key; a missing "educations" key yields "".
            val myData = objectData as LinkedTreeMap<String, *>
            val forceupdate = Forceupdate()
            forceupdate.educations = myData["educations"]?.toString() ?: ""

            LOG.d("EDUCATION --> ${forceupdate.educations}")

            var serverDateTime = ""

            // Both branches produce the current time as a UTC string in the same pattern;
            // java.time needs API 26 (O), so older devices format a Date with a UTC
            // SimpleDateFormat.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val receivedDateTime = LocalDateTime.now()
                val correctedDateTime = receivedDateTime.atZone(ZoneId.systemDefault()) // Get ZonedDateTime in system default time zone
                    .withZoneSameInstant(ZoneId.of("UTC")) // Convert to UTC time zone
                    .toOffsetDateTime() // Convert to OffsetDateTime

                serverDateTime = correctedDateTime.format(DateTimeFormatter.ofPattern(
                    getString(R.string.api_output_date_format)
                ))

                LOG.d("DATE_TIME --> $serverDateTime")

            } else {
                val utcFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                serverDateTime = utcFormat.format(Date())
            }

            // The formatter uses the default zone, but the current-time string and the stored
            // string are both parsed by it, so the comparison treats them alike.
            val dateFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
            val myConvertedDate = dateFormat.parse(serverDateTime)

            if (forceupdate.educations != null && forceupdate.educations!!.trim().isNotEmpty()) {
                val convertedDate = dateFormat.parse(forceupdate.educations)
                // Example: stored "educations" one hour ahead of the current UTC string makes
                // after() true, so the API is called; an equal or earlier value is not after, so
                // the cache is read.
                if (convertedDate.after(myConvertedDate)) {
                    isEducationUpdate = true
                    if (Utility.isNetworkAvailable(this)) {
                        getEducationApi()
                    }
                } else {
                    getEducationList()
                }

            } else if (Utility.isNetworkAvailable(this)) {
                getEducationApi()
            }

        } else if (Utility.isNetworkAvailable(this)) {
            getEducationApi()
        }
    }

    @Composable
    fun EduScreen() {
        Scaffold(topBar = { EduTopBar() }) { EDUContent() }
    }

    @Composable
    fun EduTopBar() {
        val context = LocalContext.current
        val activity = LocalContext.current as Activity

        TopAppBar(
            modifier = Modifier.clip(
                RoundedCornerShape(
                    bottomStart = 20.dp,
                    bottomEnd = 20.dp,
                    topStart = 0.dp,
                    topEnd = 0.dp
                )
            ),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp),
            content = { EduTopBarContent(context, activity)}
        )
    }

    @Composable
    fun EDUContent() {

        // remember hands back the same activity-owned instance, and reading it during composition
        // subscribes this composable to its changes.
        val diplomaList = remember { this.diplomaList }
        val certificateList = remember { this.certificateList }
        val diplomaListState = rememberLazyListState()
        var expandedState by remember { mutableStateOf(true) }
        // A plain local reset to 0 on every recomposition, passed unchanged to EDUContentItems.
        var expandedEducation = 0

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                LazyColumn(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 2.dp),
                    state = diplomaListState,
                    content = EDUContentItems(
                        diplomaList + certificateList,expandedEducation
                    )
                )
            }
        }
    }

    fun getEducationApi() {
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://api.tradeshow.example/api/")
                ?.create(ApiService::class.java)
            retrofitClient!!.call = apiService!!
                .getEducationList(MyConstant.hashMapApi(this),"application/x.ew.trade_show_v2+json")
            // The call must be set on the client before callEnque, which runs it; 21 is the code
            // echoed back to successTask, which ignores any other code.
            retrofitClient.callEnque(this, "", !isEducationUpdate, "", true,
                21, this)
        } catch (e: java.lang.Exception) {
            // Any exception, such as a null client or service, is only printed and leaves the
            // lists as they were.
            e.printStackTrace()
        }
    }

    fun getEducationList() {
        // Clearing first keeps repeated calls from duplicating items, since the loop below
        // appends.
        diplomaList.clear()
        certificateList.clear()
        if (sharedPrefs!!.getModelList(this, "preference_education_list").size > 0) {
            for (h in 0 until sharedPrefs!!.getModelList(this, "preference_education_list").size) {

                // Each cached entry is an untyped Gson map mirroring the EduData list that
                // successTask saves with setModelList.
                val myData: LinkedTreeMap<Any, Any> =
                    sharedPrefs!!.getModelList(this, "preference_education_list").get(h) as LinkedTreeMap<Any, Any>

                val modelData: EducationList.EduData = EducationList.EduData()

                val diplomas: ArrayList<LinkedTreeMap<Any, Any>> =
                    myData.get("diplomas") as ArrayList<LinkedTreeMap<Any, Any>>
                if (diplomas.size > 0) {
                    for (i in 0 until diplomas.size) {
                        val model = EducationList.EduDataList()
                        val diplomaEducationData = diplomas.get(i) as LinkedTreeMap<Any, Any>
                        // A missing key becomes the string "null", because toString on a null
                        // value returns "null".
                        model.educationId = diplomaEducationData["educationId"].toString()
                        model.title = diplomaEducationData["title"].toString()
                        model.description = diplomaEducationData["description"].toString()
                        model.type = diplomaEducationData["type"].toString()

                        modelData.diplomas.add(model)
                    }
                }
                val cerficateList: ArrayList<LinkedTreeMap<Any, Any>> =
                    myData.get("certificates") as ArrayList<LinkedTreeMap<Any, Any>>
                if (cerficateList.size > 0) {
                    for (i in 0 until cerficateList.size) {
                        val model = EducationList.EduDataList()
                        val certificateEducationData = cerficateList.get(i) as LinkedTreeMap<Any, Any>
                        model.educationId = certificateEducationData["educationId"].toString()
                        model.title = certificateEducationData["title"].toString()
                        model.description = certificateEducationData["description"].toString()
                        model.type = certificateEducationData["type"].toString()

                        modelData.certificates.add(model)
                    }
                }

                // Items from every cached entry accumulate, so two entries with 2 and 3 diplomas
                // give 5 diplomas.
                diplomaList.addAll(modelData.diplomas)
                certificateList.addAll(modelData.certificates)
                LOG.d("DIPLMA_LIST --> " + modelData.diplomas.size)
                LOG.d("CERTIFICATE_LIST --> " + modelData.certificates.size)
            }
        } else if (Utility.isNetworkAvailable(this)) {
            getEducationApi()
        }
    }
    override fun successTask(result: String?, responseCode: Int) {
        LOG.d("EDU_DATA_LIST_RESULT --> $result")
        if (responseCode == 21) {
            try {
                // A null parse result or null success value throws inside the try and is only
                // logged, leaving the lists unchanged.
                val educationList = Gson().fromJson(result, EducationList::class.java)
                val success = educationList?.success
                val msg = educationList?.message
                val errorcode = educationList?.errorcode
                LOG.d("EDU_DATA_LIST -->  ${educationList!!.data.size}")
                if (success!!) {
                    // The lists are cleared only on success, so an unsuccessful reply keeps
                    // whatever was shown before.
                    diplomaList.clear()
                    certificateList.clear()
                    // The cache is written before the lists are refilled; getEducationList reads
                    // it back on a later visit when the timestamp is not newer.
                    sharedPrefs!!.setModelList(this, "preference_education_list", educationList.data)

                    for (i in educationList.data.indices) {
                        diplomaList.addAll(educationList.data.get(i).diplomas)
                        certificateList.addAll(educationList.data.get(i).certificates)
                    }

                } else {
                    // Only error code 99 has handling; other unsuccessful replies do nothing
                    // beyond the logging above.
                    if (errorcode == 99) {
                        TokenExpire(msg!!)
                    }
                }
            } catch (e: Exception) {
                LOG.d("MESSAGE --> ${e.message}")
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, responseCode: Int) {
    }

    fun TokenExpire(message: String) {
        val mContext: Context = this@DiplomaNdCertificateActivity
        val prefs = MySharedPrefs(mContext)
        Utility.showToast(mContext, message)
        val intent = Intent(mContext, LoginActivity::class.java)
        // These values must be read before sharedPrefClear, which erases every stored preference.
        val tempToken = prefs.getString(mContext, "firebase_token", "")!!
        //Save Login Detail
        val isLogin = prefs.getBoolean(mContext, "remember_login", false)
        var email = prefs.getString(mContext, "remember_email", "")!!
        var pwd = prefs.getString(mContext, "remember_pwd", "")!!
        prefs.sharedPrefClear(mContext)
        // The remember values are restored only when remember_login was true, while the firebase
        // token is restored in every case.
        if (isLogin) {
            prefs.setString(mContext, "remember_email", email)
            prefs.setString(mContext, "remember_pwd", pwd)
            prefs.setBoolean(mContext, "remember_login", isLogin)
        }
        prefs.setString(mContext, "firebase_token", tempToken)
        startActivity(intent)
        // Finishing removes this screen, so Back from the login screen does not return here.
        finish()
    }

    override fun onBackPressed() {
        // super finishes this activity, and home is then started explicitly instead of relying on
        // the back stack.
        super.onBackPressed()
        startActivity(Intent(this, HomeScreenActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Repeating the tracking call on resume records the screen again each time the user
        // returns to it, not only on first creation.
        MyApplication.setScreenTracking(this,getString(R.string.diploma_nd_certificate),"DiplomaNdCertificateActivity")
    }
}
