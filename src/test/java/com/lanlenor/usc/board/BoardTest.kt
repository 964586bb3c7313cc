package com.lanlenor.usc.board

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.swipeDown
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.board.BoardSupport.icons
import com.lanlenor.usc.board.BoardSupport.input
import com.lanlenor.usc.board.BoardSupport.post
import com.google.firebase.auth.FirebaseAuth
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.ui.BoardActivity.NboardMessageList
import com.lanlenor.usc.ui.BoardActivity.NimageUri
import com.lanlenor.usc.ui.BoardActivity.NmessageState
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The board route reads and posts under /USCDB/board. */
@RunWith(RobolectricTestRunner::class)
class BoardTest {
    /**
     * The rule launches the home screen, whose content BoardSupport.open replaces with the board
     * route.
     */
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    @Test
    fun showsPostsAndSendsText() {
        BoardSupport.seed(post("2", "Kim Lee", "J39 hello from Kim"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J39 hello from Kim")

        rule.onNode(input).performTextInput("J39 my first post")
        rule.onAllNodes(icons).onLast().performClick()
        BoardSupport.waitShown(rule, "J39 my first post")

        // Pushed keys sort after the seeded ones, so the post just sent is the last child.
        val mine = BoardSupport.posts().last()
        assertEquals("J39 my first post", mine.child("text").value)
        // Sender id and name come from the demo session that signIn stored: its user id and its
        // first and last name joined by a space.
        assertEquals("1", mine.child("senderId").value)
        assertEquals("Demo User", mine.child("userName").value)
        assertEquals("", mine.child("photoURL").value)
        // After a text send the message field is emptied.
        assertEquals("", NmessageState.value)
        // The board signs in to Firebase once; the flag then keeps it from signing in again.
        BoardSupport.waitFor(rule) { MySharedPrefs(rule.activity).getBoolean(rule.activity, "firebase_auth", false) }
        assertEquals("board@organization.example", FirebaseAuth.getInstance().currentUser!!.email)
    }

    @Test
    fun blankPostIsRefused() {
        BoardSupport.seed(post("2", "Kim Lee", "J39 only post"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J39 only post")

        // Only spaces: the send must write nothing, leaving the one seeded post.
        rule.onNode(input).performTextInput("   ")
        rule.onAllNodes(icons).onLast().performClick()
        rule.waitForIdle()
        assertEquals(1, BoardSupport.posts().size)
    }

    @Test
    fun imagePostIsUploadedAndSent() {
        BoardSupport.seed(post("2", "Kim Lee", "J39 before the photo"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J39 before the photo")

        pickImage()
        rule.onNode(input).performTextInput("J39 with a photo")
        rule.onAllNodes(icons).onLast().performClick()

        // The image is uploaded before the post is written, so this polls while the screen keeps
        // composing.
        BoardSupport.waitFor(rule) { BoardSupport.posts().last().child("text").value == "J39 with a photo" }
        // The upload clears the input after it sends; wait for that too, so nothing runs on past the test.
        BoardSupport.waitFor(rule) { NimageUri.value == null && NmessageState.value == "" }
        val url = BoardSupport.posts().last().child("photoURL").value as String
        // Photo URLs point under the server's img/ path, which is the API base URL with its
        // trailing "api/" removed.
        assertTrue(url, url.startsWith(TestSupport.server.baseUrl().removeSuffix("api/") + "img/"))
        val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        assertEquals(0xFF.toByte(), bytes[0]) // the app uploads the picked image as the JPEG it saved
    }

    @Test
    fun pickedImageIsSentAfterANewPostArrives() {
        BoardSupport.seed(post("2", "Kim Lee", "J39 before the photo"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J39 before the photo")
        pickImage()
        // Another user's post arrives while an image is picked, so the board list changes before
        // the send.
        BoardSupport.board.push().setValue(post("2", "Kim Lee", "J39 while picking"))
        BoardSupport.waitShown(rule, "J39 while picking")

        // Sending with no text must still post the picked image.
        rule.onAllNodes(icons).onLast().performClick()
        BoardSupport.waitFor(rule) { NimageUri.value == null }
        val url = BoardSupport.posts().last().child("photoURL").value as String
        assertTrue(url, url.startsWith(TestSupport.server.baseUrl().removeSuffix("api/") + "img/"))
    }

    /** Picks a small PNG through the input's gallery icon, as the system picker would answer. */
    private fun pickImage() {
        // An 8 by 8 PNG in the cache directory stands in for the file the user picks.
        val picked = File(rule.activity.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val count = rule.onAllNodes(icons).fetchSemanticsNodes().size
        // With N clickable images, index N - 2 is the gallery icon and N - 1 the send icon.
        rule.onAllNodes(icons)[count - 2].performClick()
        val request = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        rule.runOnUiThread {
            // Delivers the picker's result to the activity on the UI thread, with a file URI as
            // the picked data.
            shadowOf(rule.activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
    }

    @Test
    fun pullDownLoadsOlderPosts() {
        // 102 posts, "J39 old 0" the oldest; the first load keeps 100, the newest ones, so posts 0
        // and 1 are left out.
        BoardSupport.seed(*Array(102) { post("2", "Kim Lee", "J39 old $it") })
        BoardSupport.open(rule)
        BoardSupport.waitFor(rule) { NboardMessageList.size == 100 }
        assertTrue(NboardMessageList.none { it.text == "J39 old 0" })
        rule.waitForIdle() // the first opening scrolls to the newest post

        // Scrolling to the first item and swiping down asks the board for older posts.
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeDown() }
        BoardSupport.waitFor(rule) { NboardMessageList.size == 102 }
        // The two older posts are put in front, so the list runs oldest to newest, 0 to 101.
        assertEquals("J39 old 0", NboardMessageList[0].text)
        assertEquals("J39 old 101", NboardMessageList[101].text)
    }
}
