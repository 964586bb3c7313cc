/*
 * Compose tests of the chat screen's top-bar menu and of the blocked users list, run against the
 * test server. Each test signs in first and closes its screens afterwards. Shared helpers open the
 * chat with user 2, click the end of the top bar and start whichever activity comes next. Results
 * are checked on the server through its recorded reports and its block list.
 */
package com.lanlenor.usc.profilechat

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.ui.SettingActivity.BlockUsersActivity
import com.lanlenor.usc.ui.SettingActivity.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Report or block from the chat menu, and the blocked users with unblock. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
    }

    @After
    fun close() = closeScreens()

    /**
     * Reads the block list from the server API, keeping only each entry's blocked user id.
     */
    private fun blockedIds() = apiGet("get/blockuserlist").getAsJsonArray("data").map { it.asJsonObject["block_user_id"].asString }

    @Test
    fun reportFromChatMenuAfterConfirm() {
        rule.openChatWithKim()
        rule.clickTopBarEnd()
        rule.onNodeWithText("Report").performClick()
        // Report asks for confirmation first, and only OK sends the report.
        rule.onNodeWithText("Report this user?").assertExists()
        rule.onNodeWithText("OK").performClick()
        rule.until { TestSupport.server.reports().isNotEmpty() }
        // The report names user 2 as the reported user and the signed-in user 1 as the reporter.
        assertEquals("2", TestSupport.server.reports()[0]["user_id"].asString)
        assertEquals("1", TestSupport.server.reports()[0]["reporter_id"].asString)
        rule.onNodeWithText("Report this user?").assertDoesNotExist()
    }

    @Test
    fun blockFromChatThenUnblockInSettings() {
        val chat = rule.openChatWithKim()
        rule.clickTopBarEnd()
        rule.onNodeWithText("Block").performClick()
        rule.onNodeWithText("OK").performClick()
        // Blocking finishes the chat screen, and the test waits for that before reading the block
        // list.
        rule.until { chat.isFinishing }
        assertEquals(listOf("2"), blockedIds())

        val settings = start<SettingActivity>(Intent(TestSupport.context, SettingActivity::class.java))
        rule.onNodeWithText("Block User").performClick()
        // startNext builds the activity that settings started when its Block User row was tapped.
        val blocked = rule.startNext<BlockUsersActivity>(settings)
        val list = blocked.findViewById<RecyclerView>(R.id.userListRcv)!!
        rule.until { list.childCount == 1 }
        list.getChildAt(0).findViewById<TextView>(R.id.userUnblockTv)!!.performClick()
        // Unblocking the only row leaves the list empty, and the screen then shows its empty-state
        // text.
        rule.until { blocked.findViewById<View>(R.id.noUserBlockedTV)!!.visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), blockedIds())
    }
}
