package com.lanlenor.usc.board

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.board.BoardSupport.icons
import com.lanlenor.usc.board.BoardSupport.input
import com.lanlenor.usc.board.BoardSupport.post
import com.lanlenor.usc.board.BoardSupport.shown
import com.lanlenor.usc.ui.BoardActivity.NboardMessageList
import com.lanlenor.usc.ui.FullScreenImageActivity.ZoomImageActivity
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Reply, copy, block, report and the avatar on a post of another user. */
@RunWith(RobolectricTestRunner::class)
class PostActionsTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    /**
     * Kim's post gets the first key, so its menu icon is the first clickable image.
     */
    private fun openWith(text: String, vararg more: Map<String, String>) {
        BoardSupport.seed(post("2", "Kim Lee", text), *more)
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, text)
    }

    /**
     * The first clickable image is the first post's menu icon.
     */
    private fun menu(item: String) {
        rule.onAllNodes(icons).onFirst().performClick()
        rule.onNodeWithText(item).performClick()
    }

    @Test
    fun replyQuotesThePost() {
        openWith("J41 question")
        menu("Reply")
        // The quote shows the post's text a second time above the field.
        TestSupport.waitUntil { rule.onAllNodesWithText("J41 question").fetchSemanticsNodes().size == 2 }
        rule.onNode(input).performTextInput("J41 answer")
        rule.onAllNodes(icons).onLast().performClick()

        BoardSupport.waitFor(rule) { BoardSupport.posts().last().child("text").value == "J41 answer" }
        val posts = BoardSupport.posts()
        val replyOf = posts.last().child("replyOf")
        // replyOf holds the quoted post's key, sender, name and text; that post is the first one
        // in key order.
        assertEquals(posts.first().key, replyOf.child("messageId").value)
        assertEquals("J41 question", replyOf.child("text").value)
        assertEquals("Kim Lee", replyOf.child("userName").value)
        assertEquals("2", replyOf.child("senderId").value)
    }

    @Test
    fun longPressCopiesText() {
        openWith("J41 copy me")
        rule.onNodeWithText("J41 copy me").performTouchInput { longClick() }
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("J41 copy me", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun blockHidesTheUsersPosts() {
        openWith("J41 before block", post("1", "Demo User", "J41 mine"))
        menu("Block")
        rule.onNodeWithText("Do you want to block this user?").assertExists()
        rule.onNodeWithText("Yes").performClick()
        val prefs = MySharedPrefs(rule.activity)
        // Blocking stores one entry in the block list preference.
        BoardSupport.waitFor(rule) { prefs.getModelList<Any>(rule.activity, "preference_blockuser_list").size == 1 }
        rule.onNodeWithText("Do you want to block this user?").assertDoesNotExist()

        BoardSupport.board.push().setValue(post("2", "Kim Lee", "J41 after block"))
        // The new post by the blocked user reaches the board's list but must not be shown; the
        // user's own post stays shown.
        BoardSupport.waitFor(rule) { NboardMessageList.any { it.text == "J41 after block" } }
        assertFalse(shown(rule, "J41 before block"))
        assertFalse(shown(rule, "J41 after block"))
        assertTrue(shown(rule, "J41 mine"))
    }

    @Test
    fun reportIsSent() {
        openWith("J41 report me")
        menu("Report")
        rule.onNodeWithText("Do you want to report this user?").assertExists()
        rule.onNodeWithText("Yes").performClick()
        rule.onNodeWithText("Do you want to report this user?").assertDoesNotExist()
        // The report names the post's sender as user_id and the demo user as reporter_id.
        BoardSupport.waitFor(rule) { TestSupport.server.reports().any { it["user_id"].asString == "2" && it["reporter_id"].asString == "1" } }
    }

    @Test
    fun reportNamesTheChosenPostsSender() {
        // With posts from two other users, only the sender of the post whose menu was used, "2",
        // may be reported.
        openWith("J41 report Kim", post("3", "Sam Roe", "J41 from Sam"))
        menu("Report")
        rule.onNodeWithText("Yes").performClick()
        BoardSupport.waitFor(rule) { TestSupport.server.reports().isNotEmpty() }
        assertEquals(listOf("2"), TestSupport.server.reports().map { it["user_id"].asString })
    }

    @Test
    fun otherUsersPhotoOpensZoom() {
        val url = TestSupport.server.baseUrl().removeSuffix("api/") + "img/kim-photo.png"
        BoardSupport.seed(post("2", "Kim Lee", "J41 Kim's photo", url))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J41 Kim's photo")
        // The first clickable node is the avatar and the second the post's photo.
        rule.onAllNodes(hasClickAction())[1].performClick()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(ZoomImageActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("ImageURL"))
    }

    @Test
    fun longPressAfterOlderPostsCopiesThatPost() {
        // 102 posts; the first load holds the newest 100, so "J41 old 2" is at the top and 0 and 1
        // come with the pull.
        BoardSupport.seed(*Array(102) { post("2", "Kim Lee", "J41 old $it") })
        BoardSupport.open(rule)
        BoardSupport.waitFor(rule) { NboardMessageList.size == 100 }
        rule.waitForIdle()
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        // Long-presses a post before the older ones arrive, so the screen has already handled a
        // press at an earlier position.
        rule.onNodeWithText("J41 old 2").performTouchInput { longClick() }
        // Pull down; the older posts arrive within the list's 10 ms wait, so it stays at the top.
        rule.mainClock.autoAdvance = false
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        // 40 steps of 1 ms each, idling the main looper after each, cover the list's 10 ms wait
        // while the older posts arrive.
        repeat(40) { rule.mainClock.advanceTimeBy(1, ignoreFrameDuration = true); shadowOf(Looper.getMainLooper()).idle() }
        rule.mainClock.autoAdvance = true
        BoardSupport.waitFor(rule) { NboardMessageList.size == 102 }

        // After two posts are put in front, "J41 old 0" takes the place "J41 old 2" had; the copy
        // must give the text of the post now pressed.
        rule.onNodeWithText("J41 old 0").performTouchInput { longClick() }
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("J41 old 0", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun avatarOpensProfile() {
        openWith("J41 avatar")
        // The avatar is the first clickable node; it opens the profile as a chat user with the
        // sender's id.
        rule.onAllNodes(hasClickAction()).onFirst().performClick()
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("IS_CHAT_USER", false))
        assertEquals("2", intent.getStringExtra("CHAT_USER_ID"))
    }
}
