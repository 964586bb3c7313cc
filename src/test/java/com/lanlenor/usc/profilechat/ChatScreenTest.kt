/*
 * Robolectric tests of the chat tab. Each test signs in, clears the tab's top-level user lists,
 * hosts ChatScreen in a plain activity and switches to the All list. It then taps a RecyclerView
 * row or types into the search field. Results are checked on the Intent the host activity starts
 * next, or on the shared lists the tab fills from the server. closeScreens in the After step
 * destroys the hosted activities, so no composition keeps reacting to that shared state.
 */
package com.lanlenor.usc.profilechat

import android.content.Intent
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity
import com.lanlenor.usc.ui.ChatActivity.ChatScreen
import com.lanlenor.usc.ui.ChatActivity.allUserList
import com.lanlenor.usc.ui.ChatActivity.allUserSearchList
import com.lanlenor.usc.ui.ChatActivity.isRecent
import com.lanlenor.usc.ui.ChatActivity.recentUserAdapter
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat tab (route chat) lists the users, searches them and opens a chat. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var activity: ComponentActivity

    @Before
    fun signedIn() {
        TestSupport.signIn()
        // The reset comes before hosting. The wait below for a non-empty allUserList can then only
        // pass on this test's own fetch, not on a list left by an earlier test.
        resetChatLists()
        activity = host { ChatScreen() }
        rule.onNodeWithText("All").performClick()
        rule.until { allUserList.isNotEmpty() }
    }

    @After
    fun close() = closeScreens()

    @Test
    fun allUsersRowOpensChat() {
        // The user list is a View-based RecyclerView inside the composable, so it is found by id
        // and its rows are clicked as views, not as semantics nodes.
        val list = activity.findViewById<RecyclerView>(R.id.userListRcv)!!
        rule.until { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val intent = rule.nextStarted(activity)
        assertEquals(ChatMessageActivity::class.java.name, intent.component!!.className)
        // The first row of the All list is expected to be user 2, passed whole as a Serializable
        // extra.
        assertEquals("2", (intent.getSerializableExtra("chatUser") as AllUserList.UserData.DataList).user_id)
    }

    @Test
    fun searchUnderThreeCharactersDoesNotQuery() {
        // With only two characters typed, the last request RetrofitClient made must not carry
        // user_search_text.
        rule.onNode(hasSetTextAction()).performTextInput("Ki")
        rule.waitForIdle()
        assertFalse(RetrofitClient.getInstance()!!.call!!.request().url().toString().contains("user_search_text"))
        rule.onNode(hasSetTextAction()).performTextInput("m")
        // The appended letter makes three characters, and the search result is expected to narrow
        // to one user.
        rule.until { allUserSearchList.size == 1 }
        assertEquals("Kim", allUserSearchList[0].fname)
    }

    @Test
    fun afterSignOutTheNextAccountGetsItsOwnLists() {
        closeScreens()
        val home = start<HomeScreenActivity>(Intent(TestSupport.context, HomeScreenActivity::class.java))
        rule.clickTopBarStart()
        rule.onNodeWithText("Sign Out").performClick()
        // The last "Sign Out" node is the confirm button of the dialog the first click opened.
        rule.onAllNodesWithText("Sign Out").onLast().performClick()
        rule.until { home.isFinishing }
        closeScreens()
        TestSupport.signIn("kim@organization.example", "kim12345")
        val list = host { ChatScreen() }.findViewById<RecyclerView>(R.id.userListRcv)!!
        rule.waitForIdle()
        // After the new sign-in the tab starts on the recent list, so the shared recentUserAdapter
        // is the one attached.
        assertSame(recentUserAdapter, list.adapter)
        rule.onNodeWithText("All").performClick()
        // The All list must show "Demo User", the other account's entry, so the list was fetched
        // again for the new account.
        rule.until { list.getChildAt(0)?.findViewById<TextView>(R.id.userNameTv)?.text == "Demo User" }
    }
}

/** The chat tab keeps its lists in top-level state, which outlives one test. */
fun resetChatLists() {
    allUserList.clear()
    allUserSearchList.clear()
    // The tab's default view is the recent list; signedIn leaves it by clicking All.
    isRecent.value = true
}
