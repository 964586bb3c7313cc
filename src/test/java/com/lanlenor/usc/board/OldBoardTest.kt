/*
 * Shows the older BoardScreen directly as the home screen's content and checks that it lists the
 * board and sends a post. The test stores a session with signIn, sets the preference signIn wrote
 * from the user's message board field to "Y", then steps the Compose clock one frame at a time
 * while it polls. The post it writes carries the sender id and an empty photo URL but no user
 * name.
 */
package com.lanlenor.usc.board

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.board.BoardSupport.icons
import com.lanlenor.usc.board.BoardSupport.input
import com.lanlenor.usc.board.BoardSupport.post
import com.lanlenor.usc.ui.BoardActivity.BoardScreen
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older board, which nothing in the app opens, still shows and sends the user's posts. */
@RunWith(RobolectricTestRunner::class)
class OldBoardTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    @Test
    fun oldBoardSendsOwnPost() {
        BoardSupport.seed(post("1", "Demo User", "J42 earlier"))
        TestSupport.signIn()
        // Stores "Y" under the key signIn fills from the user's isMessageBoardBlock field.
        MySharedPrefs(rule.activity).setString(rule.activity, "preference_is_message_board", "Y")
        // That screen recomposes on every frame (it reads the list's layout while composing), so
        // the test steps its frames itself.
        rule.mainClock.autoAdvance = false
        rule.runOnUiThread { rule.activity.setContent { BoardScreen() } }
        // Each poll moves one frame forward, as the clock no longer advances by itself.
        TestSupport.waitUntil { rule.mainClock.advanceTimeByFrame(); BoardSupport.shown(rule, "J42 earlier") }

        rule.onNode(input).performTextInput("J42 old board post")
        rule.onAllNodes(icons).onLast().performClick()
        // The send is checked the same way, one frame per poll.
        TestSupport.waitUntil { rule.mainClock.advanceTimeByFrame(); BoardSupport.posts().last().child("text").value == "J42 old board post" }
        val sent = BoardSupport.posts().last()
        assertEquals("1", sent.child("senderId").value)
        assertEquals("", sent.child("photoURL").value)
        // This screen writes no userName field.
        assertFalse(sent.hasChild("userName"))
    }
}
