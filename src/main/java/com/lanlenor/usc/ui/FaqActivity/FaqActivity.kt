/*
 * Shows a list of frequently asked questions, taken either from a local cache or from the backend
 * depending on a timestamp kept in shared preferences. On creation the activity compares the
 * cached "faqs" time with the current UTC time. A later server time, a blank time or a missing
 * cache record triggers a network request; otherwise the cached list is read. Results land in a
 * Compose snapshot list that the LazyColumn observes, and successful responses are written back to
 * the cache. Error code 99 clears preferences except a few login values and opens the login
 * screen, and a separate composable only redirects into this activity.
 */
package com.lanlenor.usc.ui.FaqActivity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.FaqQuestionListItem
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Faq
import com.lanlenor.usc.module.model.bean.Forceupdate
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

@Composable
fun FaqsScreen(navController: NavController) {
    val context = LocalContext.current
    val activity = context as? Activity
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()

    Scaffold(
        scaffoldState = scaffoldState
    ) {

        // Hands over to the FAQ activity and closes the current one
        val faqIntent = Intent(activity, FaqActivity::class.java)
        // A non-Activity context leaves activity null, so this !! throws. Finishing the host right
        // after starting the FAQ activity takes it off the back stack.
        activity!!.startActivity(faqIntent)
        activity.finish()
    }
}

class FaqActivity : ComponentActivity(), RetrofitTaskListener {
    var sharedPrefs: MySharedPrefs? = null

    /**
     * This is a snapshot-state list, so clears and additions from the cache loader or the network
     * callback recompose the LazyColumn that reads it.
     */
    private var faqList = mutableStateListOf<Faq.DataList>()

    /* true when the server reports FAQs newer than the current time */
    var isAnnouncementUpdate: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Screen tracking is reported here and again in onResume, so a fresh start reports twice.
        // Preferences must exist before getForceUpdate, which dereferences them with !!, and the
        // cached list may already be filled before setContent draws it.
        MyApplication.setScreenTracking(this@FaqActivity, "FrequentlyAskedQuestions", "FaqActivity")
        super.onCreate(savedInstanceState)

        sharedPrefs = MySharedPrefs(this@FaqActivity)
        getForceUpdate()

        setContent { FaqScreen() }
    }

    /**
     * Chooses between cache and network. For example, a cached faqs time later than now sets
     * isAnnouncementUpdate and calls the API if online. An earlier or equal time makes getFAQList
     * read the cache. With no force_update record or a blank faqs value, the API is called only
     * when online, so offline those paths leave the list empty.
     */
    fun getForceUpdate() {

        val forceUpdateObject = sharedPrefs!!.getModelData(this, "force_update")
        if (forceUpdateObject != null) {
            // The cached model comes back as Gson's untyped map, so fields are read by key; a
            // missing "faqs" key becomes an empty string.
            val obj = forceUpdateObject as LinkedTreeMap<*, *>

            val force = Forceupdate()
            force.faqs = obj["faqs"]?.toString() ?: ""

            LOG.d("EDUCATION --> " + force.faqs)

            var currentUtcTime: String? = ""
            // java.time needs API 26. Older devices format the same moment with a SimpleDateFormat
            // whose zone is set to UTC.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val date_time = LocalDateTime.now()
                currentUtcTime = date_time.atZone(ZoneId.systemDefault())
                    .withZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime()
                    .format(DateTimeFormatter.ofPattern(getString(R.string.api_output_date_format)))

                LOG.d("DATE_TIME --> " + currentUtcTime)
            } else {
                val utcFormat = SimpleDateFormat(getString(R.string.api_output_date_format))
                utcFormat.timeZone = TimeZone.getTimeZone("UTC")
                currentUtcTime = utcFormat.format(Date())
            }

            // Both the current time and the server time are parsed by this one formatter, so the
            // two Dates come from the same pattern and zone. A string that doesn't match the
            // pattern makes parse throw ParseException, and this method does not catch it.
            val format = SimpleDateFormat(getString(R.string.api_output_date_format))
            val currentDate = format.parse(currentUtcTime)

            if (force.faqs != null && force.faqs!!.trim().isNotEmpty()) {
                val serverDate = format.parse(force.faqs)
                val check = serverDate.after(currentDate)

                if (check) {
                    isAnnouncementUpdate = true
                    if (Utility.isNetworkAvailable(this@FaqActivity)) getFaqApi()
                } else {
                    getFAQList()
                }
            } else {
                if (Utility.isNetworkAvailable(this@FaqActivity)) getFaqApi()
            }
        } else {
            if (Utility.isNetworkAvailable(this@FaqActivity)) getFaqApi()
        }
    }

    /**
     * Rebuilds faqList from the cached "preference_faq_list". An empty cache falls back to the API
     * when the network is available.
     */
    fun getFAQList() {
        if (sharedPrefs!!.getModelList(this@FaqActivity,
                "preference_faq_list").size > 0) {

            // Clearing first keeps repeated loads from duplicating entries.
            faqList.clear()
            for (i in 0 until sharedPrefs!!.getModelList(
                this, "preference_faq_list").size) {

                val obj = sharedPrefs!!.getModelList(
                    this, "preference_faq_list")[i] as LinkedTreeMap<*, *>

                val list = Faq.DataList()
                // Gson stores numbers in untyped maps as doubles, so an id of 3 reads back as
                // "3.0"; toFloat().toInt() turns it into 3.
                list.id = obj["id"].toString().toFloat().toInt()
                list.question = obj["question"].toString()
                list.answer = obj["answer"].toString()

                faqList.add(list)
            }

            LOG.d("FAQ_LIST --> " + faqList.size)
        } else {
            if (Utility.isNetworkAvailable(this@FaqActivity)) getFaqApi()
        }
    }

    @Composable
    fun FaqScreen() {
        Scaffold(topBar = { FaqTopBar() },
            content = { FaqListContent() })
    }

    @Composable
    fun FaqTopBar() {
        TopAppBar(backgroundColor = colorPrimary,
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp,
                    bottomEnd = 20.dp, bottomStart = 20.dp)),
            contentPadding = PaddingValues(0.dp, 0.dp),
            content = {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp)
                ) {
                    // The bar's content comes from FaqTopBarConstraintContent built with this
                    // activity, invoked inside the ConstraintLayout block.
                    with(FaqTopBarConstraintContent(this@FaqActivity)) { invoke() }
                }
            })
    }

    @Composable
    fun FaqListContent() {
        // remember keeps the same snapshot list across recompositions. Because it is a state list,
        // changes to its items still recompose the column.
        val faqs = remember { faqList }
        val listState = rememberLazyListState()

        LazyColumn(
            modifier = Modifier.padding(vertical = 2.dp, horizontal = 0.dp),
            state = listState,
            content = {
                itemsIndexed(
                    items = faqs,
                    itemContent = { index, faq ->
                        FaqQuestionListItem(faq = faq, index = index)
                    }
                )
            }
        )
    }

    /**
     * Builds the service on the shared RetrofitClient, stores the request in its call field and
     * enqueues it with request code 7 and this activity as listener. The result arrives in
     * successTask or failureTask. Exceptions here are only printed.
     */
    fun getFaqApi() {
        try {
            val instance = RetrofitClient.getInstance()
            val apiService = instance?.api("https://www.app-backend.example/api/")
                ?.create(ApiService::class.java)

            instance!!.call = apiService!!
                .getFaqList(MyConstant.hashMapApi(this@FaqActivity), "application/x.ew.trade_show+json")

            instance.callEnque(
                this, "", true,
                "", true, 7, this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("RESULT --> $result")

        // Only responses tagged 7, the code getFaqApi sends, are handled. On success the list is
        // replaced and the same items are saved, so getFAQList can restore them offline. Error
        // code 99 goes to TokenExpire, and other failures change nothing.
        if (response_code == 7) {
            try {
                val gson = Gson()
                val faq = gson.fromJson(result, Faq::class.java)

                val success = faq.success
                val message = faq.message
                val error_code = faq.errorcode

                LOG.d("FAQ_LIST -->  $success")
                LOG.d("MESSAGE_LIST -->  $message")

                if (success == true) {
                    faqList.clear()
                    faqList.addAll(faq.data)

                    // setModelList takes a list of Any, so the typed items are added to one.
                    val mItems = ArrayList<Any>()
                    mItems.addAll(faq.data)

                    sharedPrefs!!.setModelList(this, "preference_faq_list", mItems)
                } else {
                    if (error_code == 99) {
                        TokenExpire(message)
                    }
                }
            } catch (e: Exception) {
                // JSON or mapping errors are caught here and only logged.
                LOG.d("MESSAGE --> " + e.message)
                e.printStackTrace()
            }
        }
    }

    override fun failureTask(message: String?, response_code: Int) {
        // Failures are only logged, and the list keeps whatever the cache supplied.
        LOG.d("RESULT --> $message")
    }

    /**
     * The values to keep are read before sharedPrefClear wipes everything, then written back;
     * doing it in the other order would lose them. The remembered email and password are restored
     * only when remember_login was true, while the firebase token is always restored.
     */
    fun TokenExpire(message: String) {
        val sharedPreference = MySharedPrefs(this@FaqActivity)

        Utility.showToast(this@FaqActivity, message)
        val loginIntent = Intent(this@FaqActivity, LoginActivity::class.java)

        /* Default firebase token */
        val firebase_token = sharedPreference.getString(this, "firebase_token", "")!!

        /* Remember credential token */
        val remember_login = sharedPreference.getBoolean(this,
            "remember_login", false)
        val remember_email = sharedPreference.getString(this,
            "remember_email", "")!!
        val remember_password = sharedPreference.getString(this,
            "remember_pwd", "")!!

        sharedPreference.sharedPrefClear(this@FaqActivity)

        if (remember_login) {
            //restore other data for remember username & password
            sharedPreference.setString(this, "remember_email",
                remember_email)
            sharedPreference.setString(this, "remember_pwd",
                remember_password)
            sharedPreference.setBoolean(this,
                "remember_login", remember_login)
        }

        /* FireBaseToken */
        sharedPreference.setString(this, "firebase_token", firebase_token)

        startActivity(loginIntent)
        // Finishing keeps this activity off the back stack behind the login screen.
        finish()
    }

    override fun onBackPressed() {
        // After the default back handling, this also opens HomeScreenActivity and finishes the FAQ
        // activity.
        super.onBackPressed()
        startActivity(Intent(this@FaqActivity, HomeScreenActivity::class.java))
        finish()
    }

    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this@FaqActivity,
            "FrequentlyAskedQuestions", "FaqActivity")
    }

}
