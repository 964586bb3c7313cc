/*
 * Shows the user's blocked users in a Compose screen that hosts a RecyclerView layout, loads that
 * list from the backend and lets a row send an unblock request. onCreate asks for the list with
 * request code 38, and an unblock click asks with code 36. Both answers come back through
 * successTask, which refills blockUserList in place, notifies the adapter and sets blockUserCount
 * so the AndroidView update block switches between the list and the empty text. Each successful
 * answer is also saved to shared preferences. An errorcode of 99 goes to TokenExpire, which signs
 * the user out and opens LoginActivity.
 */
package com.lanlenor.usc.ui.SettingActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.BlockReport.BlockUserList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.SettingActivity.Adapter.BlockUserListAdapter
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.White as colorWhite
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap

class BlockUsersActivity : ComponentActivity(), RetrofitTaskListener {

    /**
     * Placeholder built with no arguments. The AndroidView factory replaces it with the adapter
     * attached to the RecyclerView, so notifyDataSetChanged in successTask only reaches the list
     * once the factory has run.
     */
    private var blockUserAdapter = BlockUserListAdapter()
    /**
     * The same list object goes to the adapter in the factory. successTask changes it only with
     * clear and addAll and never reassigns it.
     */
    var blockUserList = ArrayList<BlockUserList.BlockUsersData>()
    /**
     * The size of blockUserList after the last answer; the list view reads it.
     */
    private val blockUserCount = mutableStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "BlockUser","BlockUserActivity")

        // With no network no request is sent, blockUserCount stays 0 and the screen shows only the
        // empty text until a pull to refresh succeeds.
        if (Utility.isNetworkAvailable(this)) {getBlockUser(this)}

        setContent { BlockUserScreen() }
    }

    @Composable
    fun BlockUserScreen()
    {
        Scaffold(
            topBar = { SettingTopBar() },
        ) {
            BlockUserScreenContent()
        }
    }

    @Composable
    fun BlockUserScreenContent() {
        Column(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 10.dp,
                end = 0.dp,
                bottom = 10.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The factory runs once; update runs again whenever blockUserCount changes, so the
            // empty-state text and the refresh layout follow the list as answers arrive.
            AndroidView(
                factory = {
                    val view = LayoutInflater.from(this@BlockUsersActivity).inflate(R.layout.chat_user_layout, null, false)
                    val chatUserList = view.findViewById<RecyclerView>(R.id.userListRcv)!!
                    chatUserList.layoutManager = LinearLayoutManager(this@BlockUsersActivity)
                    val chatUserRefresh = view.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!
                    blockUserAdapter = BlockUserListAdapter(this@BlockUsersActivity, blockUserList, object : BlockUserListAdapter.OnItemClickListener {
                        // Row callback from the adapter. type chooses the action, and only
                        // "unblock" does anything; any other type is ignored.
                        override fun onItemClick(
                            position: Int,
                            data: BlockUserList.BlockUsersData?,
                            message: String?,
                            type: String?
                        ) {
                            when (type) {
                                "unblock" -> {
                                    // data!! throws if the adapter passes a null row. The answer
                                    // to this request arrives as code 36 and replaces the shown
                                    // list with its data.
                                    unBlockUser(this@BlockUsersActivity, data!!.block_user_id)
                                }
                            }
                        }
                    })
                    chatUserList.adapter = blockUserAdapter
                    chatUserRefresh.setOnRefreshListener {
                        // The spinner is cleared at once instead of waiting for the answer. When
                        // offline the pull ends with nothing loaded and no message.
                        chatUserRefresh.isRefreshing = false
                        if (Utility.isNetworkAvailable(this@BlockUsersActivity)) getBlockUser(this@BlockUsersActivity)
                    }
                    view
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 0.dp, 0.dp, 0.dp),
                update = {
                    if (blockUserCount.value == 0) {
                        // Example: an answer with no entries sets blockUserCount to 0, so the text
                        // is shown and the whole refresh layout is hidden. While it is hidden the
                        // list cannot be pulled to refresh.
                        it.findViewById<TextView>(R.id.noUserBlockedTV)!!.visibility = View.VISIBLE
                        it.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!.visibility = View.GONE
                    }else{
                        // Any non-zero count, say 3 after an answer with three entries, hides the
                        // text and shows the list.
                        it.findViewById<TextView>(R.id.noUserBlockedTV)!!.visibility = View.GONE
                        it.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!.visibility = View.VISIBLE
                    }
                },
            )
        }
    }

    @Composable
    fun SettingTopBar()
    {
        TopAppBar(
            modifier = Modifier.clip(
                RoundedCornerShape(
                    bottomStart = 20.dp,
                    bottomEnd = 20.dp,
                    topStart = 0.dp,
                    topEnd = 0.dp)),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp,0.dp),
        ) {
            // Body content
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp),
            ) {
                // createRefs gives a fixed set of references, and the destructuring below takes
                // three of them, one per child.
                val constraintScope = createRefs()

                val (
                    iconImage,
                    titleName,
                    secondIconImage
                ) = constraintScope

                Image(
                    painter = painterResource(id = R.drawable.back_arrow),
                    contentDescription = "back",
                    modifier = Modifier
                        .constrainAs(iconImage) {
                            // Vertically centred in the bar with a 16dp start inset.
                            top.linkTo(parent.top, margin = 0.dp)
                            bottom.linkTo(parent.bottom, margin = 0.dp)
                            start.linkTo(parent.start, margin = 16.dp)
                        }
                        .padding(0.dp)
                        .clickable {
                            // Runs the overridden onBackPressed below, so a tap on the arrow
                            // closes this screen.
                            onBackPressed()
                        })

                Text(
                    text = "Block Users",
                    color = colorWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(
                        Font(R.font.poppins_medium, FontWeight.Medium, FontStyle.Normal)
                    ),
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .constrainAs(titleName) {
                            // The title sits between the back arrow and the document icon with
                            // 16dp gaps. wrapContent keeps it only as wide as its text.
                            top.linkTo(parent.top, margin = 16.dp)
                            bottom.linkTo(parent.bottom, margin = 16.dp)
                            start.linkTo(iconImage.end, margin = 16.dp)
                            end.linkTo(secondIconImage.start, margin = 16.dp)
                            width = Dimension.wrapContent
                        }
                        .padding(0.dp)
                )

                // Only decorative here: no click handler is set on this icon.
                Image(
                    painter = painterResource(R.drawable.document_icon_second),
                    contentDescription = "document",
                    modifier = Modifier
                        .constrainAs(secondIconImage) {
                            top.linkTo(parent.top, margin = 0.dp)
                            bottom.linkTo(parent.bottom, margin = 0.dp)
                            end.linkTo(parent.end, margin = 16.dp)
                        }
                        .padding(0.dp)

                )

            }
        }
    }


    // local method for unblock users in api call

    fun unBlockUser(context: Context, userId: String) {
        // Only the stored "token" is read from the preferences, to build the Bearer header.
        val mySharedPrefs = MySharedPrefs(context)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val callApi = retrofitClient?.api("https://www.app-backend.example/api/")?.create(ApiService::class.java)
            // Both !! operators throw if the client or the created service is null. The catch
            // below takes that and only logs it, so no request is sent and the user sees nothing.
            retrofitClient!!.setCall(
                callApi!!.blockUser(
                    MyConstant.hashMapApi(context),
                    userId,
                    "1",
                    "application/x.ew.trade_show+json",
                    "Bearer " + mySharedPrefs.getString(context, "token", "")
                )
            )
            // 36 comes back as response_code in successTask, where it selects the unblock branch.
            // this is the listener that receives the answer.
            retrofitClient.callEnque(context, "", true, "", true, 36, this)
        } catch (e: Exception) {
            LOG.d("RECENT_CHAT_EXCEPTION --> " + e.printStackTrace())
            e.printStackTrace()
        }
    }

    // BLOCK USER LIST API CALL

    fun getBlockUser(context: Context) {
        // The shared preferences supply the token for the Bearer header, the same way as in
        // unBlockUser.
        val mySharedPrefs = MySharedPrefs(context)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            // A null client or api result throws here and is logged by the catch, so the list
            // keeps its current contents.
            val callApi = retrofitClient?.api("https://www.app-backend.example/api/")?.create(ApiService::class.java)!!
            HashMap<String, String>()
            // Starts from the common API parameters and adds recordstype "all". The same "all"
            // value is also passed as its own argument.
            val map: HashMap<String, String> = MyConstant.hashMapApi(context)
            map["recordstype"] = "all"
            retrofitClient.setCall(
                callApi.getBlockedUser(
                    map,
                    "all",
                    "application/x.ew.trade_show+json",
                    "Bearer " + mySharedPrefs.getString(context, "token", "")
                )
            )
            // 38 selects the list branch in successTask.
            retrofitClient.callEnque(context, "", true, "", true, 38, this)
        } catch (e: java.lang.Exception) {
            LOG.d("RECENT_CHAT_EXCEPTION --> " + e.printStackTrace())
            e.printStackTrace()
        }
    }

    /**
     * Both request codes parse the same BlockUserList shape. Any other code is only logged.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("RESPONSE_CODE --> " + result)
        val mySharedPrefs = MySharedPrefs(this)
        if (response_code == 36){
            LOG.d("Chat_User_result --> " + result)
            try {
                val blockUserModel = Gson().fromJson(result, BlockUserList::class.java)
                val success = blockUserModel.success
                val message = blockUserModel.message
                val errorcode = blockUserModel.errorcode
                // The server message is shown as a toast after every unblock answer, whether it
                // succeeded or failed. The list branch shows no toast on success.
                Utility.showToast(this, message)
                if (success) {
                    val data = blockUserModel.data
                    blockUserList.clear()
                    blockUserList.addAll(data)
                    blockUserAdapter.notifyDataSetChanged()
                    // Changing this state value recomposes BlockUserScreenContent, so its update
                    // block runs again and the visibility follows the new size.
                    blockUserCount.value = blockUserList.size
                    // Saves the full row objects from the answer under the same key that the list
                    // branch writes.
                    mySharedPrefs.setModelList(this, "preference_blockuser_list", blockUserList)

                } else if (errorcode == 99) {
                    TokenExpire(message)
                }
            } catch (e: java.lang.Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }
        if (response_code == 38){
            LOG.d("Chat_User_result --> " + result)
            try {
                val blockUserModel = Gson().fromJson(result, BlockUserList::class.java)
                val success = blockUserModel.success
                val message = blockUserModel.message
                val errorcode = blockUserModel.errorcode
                // Before saving, the list branch copies each row into a fresh object that keeps
                // only four fields. The unblock branch saves the full objects instead.
                val sharedPrefBlockList = ArrayList<BlockUserList.BlockUsersData>()
                if (success) {
                    val data = blockUserModel.data
                    blockUserList.clear()
                    blockUserList.addAll(data)
                    blockUserAdapter.notifyDataSetChanged()
                    blockUserCount.value = blockUserList.size
                    // Example: two rows in the answer give two slim copies, each holding
                    // block_user_id, userName, name and profile_pic.
                    for (i in 0 until data.size) {
                        val model = BlockUserList.BlockUsersData()
                        model.block_user_id = data[i].block_user_id
                        model.userName = data[i].userName
                        model.name = data[i].name
                        model.profile_pic = data[i].profile_pic
                        sharedPrefBlockList.add(model)
                    }
                    mySharedPrefs.setModelList(this, "preference_blockuser_list", sharedPrefBlockList)

                } else if (errorcode == 99) {
                    // Here a failed answer shows a toast only when it is code 99, through
                    // TokenExpire. Other failures stay silent.
                    TokenExpire(message)
                }
            } catch (e: java.lang.Exception) {
                LOG.d("MESSAGE -->  " + e.message)
                e.printStackTrace()
            }
        }

    }

    /**
     * Failed requests are ignored. The list and the empty-state text stay as they were.
     */
    override fun failureTask(message: String?, response_code: Int) {
    }

    //   LOGIC FOR TOKEN EXPIRE
    fun TokenExpire(message: String) {
        // The values to keep are read before sharedPrefClear wipes every stored value. Reading
        // them afterwards would lose them.
        val mySharedPrefs = MySharedPrefs(this)
        Utility.showToast(this,message)
        val intent = Intent(this, LoginActivity::class.java)
        val firebase_token =
            mySharedPrefs.getString(this, "firebase_token", "")!!
        // Each getString!! above throws if the preferences return null for that key.
        val remember = mySharedPrefs.getBoolean(this, "remember_login", false)
        val email =
            mySharedPrefs.getString(this, "remember_email", "")!!
        val password =
            mySharedPrefs.getString(this, "remember_pwd", "")!!
        mySharedPrefs.sharedPrefClear(this)
        // The saved email, password and remember flag are written back only when remember-me was
        // on. The firebase token is always written back.
        if (remember) {
            mySharedPrefs.setString(this, "remember_email", email)
            mySharedPrefs.setString(this, "remember_pwd", password)
            mySharedPrefs.setBoolean(this, "remember_login", remember)
        }
        mySharedPrefs.setString(this, "firebase_token", firebase_token)
        // Opens login and finishes this screen, so going back from login does not return to the
        // blocked list.
        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish after super ensures the activity closes when the back arrow calls this method
        // directly.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after onCreate. The first showing therefore
        // reports both the BlockUser names and these Settings names.
        MyApplication.setScreenTracking(this, "Settings","SettingsActivity")
    }
}
