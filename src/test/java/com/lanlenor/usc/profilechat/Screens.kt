package com.lanlenor.usc.profilechat

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View.MeasureSpec
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.ui.ChatActivity.Adapter.UserListAdapter
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

private val opened = mutableListOf<ActivityScenario<*>>()

/** Starts the screen an Intent names, as startActivity would, and gives the running activity. */
fun <A : Activity> start(intent: Intent): A {
    var activity: A? = null
    opened += ActivityScenario.launch<A>(intent).onActivity { activity = it }
    return activity!!
}

/**
 * Destroys the screens a test started. The chat tab's state is top-level and outlives a test: a
 * composition left running would keep reacting to it.
 */
fun closeScreens() {
    opened.forEach { it.close() }
    opened.clear()
}

/** A plain activity showing one composable, as a route of the home shell shows it. */
fun host(content: @Composable () -> Unit): ComponentActivity {
    val context = TestSupport.context
    shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    val activity = start<ComponentActivity>(Intent(context, ComponentActivity::class.java))
    activity.setContent(content = content)
    return activity
}

/** Waits, composing and running the main looper, until the condition holds. */
fun ComposeTestRule.until(condition: () -> Boolean) = TestSupport.waitUntil { waitForIdle(); condition() }

/** The Intent the activity starts next, once it has started one. */
fun ComposeTestRule.nextStarted(activity: Activity): Intent {
    until { shadowOf(activity).peekNextStartedActivity() != null }
    return shadowOf(activity).nextStartedActivity
}

/** Starts the screen the activity starts next. */
fun <A : Activity> ComposeTestRule.startNext(activity: Activity): A = start(nextStarted(activity))

/** Clicks the clickable at the end of the top bar: an icon that has no description. */
fun ComposeTestRule.clickTopBarEnd() = clickIcon { nodes -> nodes.filter { it.boundsInRoot.bottom < 300f }.maxBy { it.boundsInRoot.left } }

/** Clicks the clickable at the start of the top bar (the drawer's menu icon or the back arrow), not a hidden drawer row. */
fun ComposeTestRule.clickTopBarStart() = clickIcon { nodes ->
    nodes.filter { it.boundsInRoot.bottom < 300f && it.boundsInRoot.width > 0f }.minBy { it.boundsInRoot.left }
}

/** Clicks the clickable lowest on the screen, at its end, that is not a text field: the send icon. */
fun ComposeTestRule.clickBottomEnd() = clickIcon { nodes ->
    nodes.filter { SemanticsActions.SetText !in it.config }.maxBy { it.boundsInRoot.bottom * 100_000 + it.boundsInRoot.right }
}

private fun ComposeTestRule.clickIcon(choose: (List<SemanticsNode>) -> SemanticsNode) {
    val icon = choose(onAllNodes(hasClickAction()).fetchSemanticsNodes())
    onNode(SemanticsMatcher("icon ${icon.id}") { it.id == icon.id }).performClick()
}

/** Lays out a list adapter's rows and taps the first, as a tap on that row does. */
fun clickFirstRow(context: Context, adapter: RecyclerView.Adapter<*>) {
    val list = RecyclerView(context)
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = adapter
    list.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY))
    list.layout(0, 0, 1000, 1000)
    list.getChildAt(0).performClick()
}

/** Opens the chat with Kim (user 2) from the user list's row, as the chat tab does. */
fun ComposeTestRule.openChatWithKim(): ChatMessageActivity {
    val home = host { }
    val kim = AllUserList.UserData.DataList().apply { user_id = "2"; fname = "Kim"; lname = "Lee" }
    clickFirstRow(home, UserListAdapter(home, arrayListOf(kim), false))
    return startNext(home)
}

/** GET of the stand-in API with a session token (the stored one by default), answered as JSON. */
fun apiGet(path: String, token: String? = null): JsonObject {
    val bearer = token ?: MySharedPrefs(TestSupport.context).getString(TestSupport.context, "token", "")
    val request = Request.Builder().url(TestSupport.server.baseUrl() + path).header("Authorization", "Bearer $bearer").build()
    val text = OkHttpClient().newCall(request).execute().use { it.body()!!.string() }
    return JsonParser.parseString(Utility.unzipString(text)).asJsonObject
}
