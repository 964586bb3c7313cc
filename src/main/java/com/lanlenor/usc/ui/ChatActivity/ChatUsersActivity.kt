/*
 * Keeps the chat tab's lists, adapters and flags as top-level variables, so the composable, the
 * scroll and refresh listeners and the answer handler share them. ChatScreen's one-time effect
 * shows the stored recent chats. With a network it then asks for fresh recent chats and, if
 * flagged or empty, the first page of all users. Every request goes through usersCall, which picks
 * the endpoint by request code. The AndroidView builds the list once and, on each update, swaps
 * the adapter and refresh listener by tab and search length.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.module.model.bean.Chats.RecentUserList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.ChatActivity.Adapter.RecentUserListAdapter
import com.lanlenor.usc.ui.ChatActivity.Adapter.UserListAdapter
import com.google.gson.Gson

/** Set when the user list changed on the server, so the chat tab fetches it again. */
var userUpdate: Boolean = false
/**
 * All users fetched so far, in page order; its size decides the next page number.
 */
var allUserList = ArrayList<AllUserList.UserData.DataList>()
/**
 * Search results, shown instead of allUserList while the search has three or more characters.
 */
var allUserSearchList = ArrayList<AllUserList.UserData.DataList>()
/** The recent chats as the server last answered them; recentUserList is the shown copy. */
var recentList = ArrayList<RecentUserList.UserData>()
var recentUserList = ArrayList<RecentUserList.UserData>()
/**
 * Created without lists; the AndroidView factory replaces all three with adapters bound to the
 * lists above.
 */
var allUserAdapter = UserListAdapter()
var allUserSearchAdapter = UserListAdapter()
var recentUserAdapter = RecentUserListAdapter()
var totalItemCount = 0
/** True while the server holds more users than allUserList. */
var isLoad = false
/**
 * Compose state, so switching tabs reruns the AndroidView update and swaps the adapter.
 */
val isRecent = mutableStateOf(true)

/**
 * The chat tab: a user search, the Recent and All lists, pull to refresh and paging. A row opens
 * ChatMessageActivity.
 */
@Composable
fun ChatScreen() {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val interfaceApi = remember { InterfaceApi(context) }
    val searchText = remember { mutableStateOf("") }
    // Keyed on Unit, so it runs once each time ChatScreen enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        prefsGetRecentList(context, interfaceApi)
        if (Utility.isNetworkAvailable(context)) {
            // Code 33 with no extra fields asks for the recent chats.
            usersCall(context, interfaceApi, 33) {}
            if (userUpdate || allUserList.size == 0) {
                // Cleared before the call, so a failed call is not repeated until the flag is set
                // again or the list is still empty on a later visit.
                userUpdate = false
                getAllUsersApi(context, interfaceApi)
            }
        }
    }
    Column(modifier = Modifier.fillMaxSize().padding(10.dp)) {
        OutlinedTextField(
            value = searchText.value,
            onValueChange = SearchTextChangeHandler(keyboardController, context, interfaceApi, searchText),
            modifier = Modifier.fillMaxWidth(),
            placeholder = ComposableSingletonsChatUsersActivityKt.lambda_1,
            leadingIcon = ComposableSingletonsChatUsersActivityKt.lambda_2,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = HideKeyboardOnDoneAction(keyboardController))
        )
        Row {
            TextButton(onClick = { isRecent.value = true }, content = ComposableSingletonsChatUsersActivityKt.lambda_3)
            TextButton(onClick = { isRecent.value = false }, content = ComposableSingletonsChatUsersActivityKt.lambda_4)
        }
        // The factory runs once per view; update runs again whenever isRecent or searchText
        // changes, since it reads both, so a search of two characters still shows the full list.
        AndroidView(
            factory = {
                val view = LayoutInflater.from(context).inflate(R.layout.chat_user_layout, null, false)
                val layoutManager = LinearLayoutManager(context)
                val userListRcv = view.findViewById<RecyclerView>(R.id.userListRcv)!!
                userListRcv.layoutManager = layoutManager
                recentUserAdapter = RecentUserListAdapter(context, recentUserList, true)
                allUserAdapter = UserListAdapter(context, allUserList, false)
                allUserSearchAdapter = UserListAdapter(context, allUserSearchList, false)
                userListRcv.addOnScrollListener(LoadMoreScrollListener(layoutManager, context, interfaceApi))
                view
            },
            modifier = Modifier.fillMaxSize(),
            update = { view ->
                // Recent, a search of three or more characters, or all users
                val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.userReresh)!!
                view.findViewById<RecyclerView>(R.id.userListRcv)!!.adapter =
                    if (isRecent.value) recentUserAdapter
                    else if (searchText.value.length >= 3) allUserSearchAdapter else allUserAdapter
                swipeRefresh.setOnRefreshListener(
                    if (isRecent.value) RefreshChatUsersListener(swipeRefresh, context, interfaceApi)
                    else RefreshAllUsersListener(swipeRefresh, context, interfaceApi)
                )
            }
        )
    }
}

/**
 * Always the first page of 50; later pages come from onLoadMore.
 */
fun getAllUsersApi(context: Context, interfaceApi: InterfaceApi) {
    usersCall(context, interfaceApi, 11) {
        this["type"] = "all"
        this["records"] = "50"
        this["page"] = "1"
    }
}

fun getSearchUsersApi(context: Context, interfaceApi: InterfaceApi, text: String) {
    // Sends only the search text, with no type or paging fields.
    usersCall(context, interfaceApi, 15) { this["user_search_text"] = text }
}

/**
 * Asks for the next page of 50 users, once per page: isLoad stays false until the page arrives.
 */
fun onLoadMore(context: Context, interfaceApi: InterfaceApi) {
    if (isLoad && Utility.isNetworkAvailable(context)) {
        isLoad = false
        usersCall(context, interfaceApi, 11) {
            this["type"] = "all"
            this["records"] = "50"
            // With 100 users held, 100 / 50 + 1 asks for page 3; with 120, integer division also
            // gives page 3.
            this["page"] = (allUserList.size / 50 + 1).toString()
        }
    }
}

/**
 * Shows the stored recent chats (preference_recent_chat_user) in the Recent list.
 */
fun prefsGetRecentList(context: Context, interfaceApi: InterfaceApi) {
    // With nothing stored, the default "[]" parses to no rows, so the shown list is just cleared.
    val stored = MySharedPrefs(context).getString(context, "preference_recent_chat_user", "[]")
    recentUserList.clear()
    recentUserList.addAll(Gson().fromJson(stored, Array<RecentUserList.UserData>::class.java))
    recentUserAdapter.notifyDataSetChanged()
}

/**
 * GET users/all (request codes 11 and 15) or, for 33, get/recentchatuser. The answers reach
 * interfaceApi.
 */
private fun usersCall(context: Context, interfaceApi: InterfaceApi, code: Int, params: HashMap<String, String>.() -> Unit) {
    val prefs = MySharedPrefs(context)
    try {
        val retrofitClient = RetrofitClient.getInstance()
        val apiService = retrofitClient?.api("https://www.chatapi.example/api/")
            ?.create(ApiService::class.java)!!
        // The caller's fields are applied on top of the device_type map, so they can add keys or
        // replace it.
        val hashMap = MyConstant.hashMapApi(context).apply(params)
        val token = "Bearer " + prefs.getString(context, "token", "")
        // Only code 33 goes to recentChatUser; any other code, 11 and 15 included, uses
        // getUsersList, and the same code is passed to callEnque.
        retrofitClient!!.setCall(
            if (code == 33) apiService.recentChatUser(hashMap, "application/x.ew.trade_show+json", token)
            else apiService.getUsersList(hashMap, "application/x.ew.trade_show+json", token)
        )
        retrofitClient.callEnque(context, "", false, "", true, code, interfaceApi)
    } catch (e: Exception) {
        // Any failure while building the call, such as a missing client, is printed and nothing is
        // sent.
        e.printStackTrace()
    }
}
