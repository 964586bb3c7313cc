package com.lanlenor.usc.board

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.showBlockDialog
import com.lanlenor.usc.showReportDialog
import com.lanlenor.usc.ui.BoardActivity.NimageUri
import com.lanlenor.usc.ui.BoardActivity.NmessageState
import com.lanlenor.usc.ui.BoardActivity.isMatch
import com.lanlenor.usc.ui.BoardActivity.isReply
import com.lanlenor.usc.ui.HomeActivity.BottomNavigation
import com.lanlenor.usc.ui.HomeActivity.ComposableSingletons
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

typealias HomeRule = AndroidComposeTestRule<out TestRule, HomeScreenActivity>

/** The board in the shared Firebase stand-in, and the board screen as the home shell's route shows it. */
object BoardSupport {
    val board get() = FirebaseDatabase.getInstance().getReference("/USCDB/board")

    /** A post as the app writes one. */
    fun post(senderId: String, userName: String, text: String, photoURL: String = "") =
        mapOf("date" to "", "profileURL" to "", "senderId" to senderId, "text" to text, "photoURL" to photoURL, "userName" to userName)

    /** Replaces the whole board by these posts, oldest first (their keys sort before pushed ones). */
    fun seed(vararg posts: Map<String, String>) {
        board.setValue(posts.withIndex().associate { "-0000000%04d".format(it.index) to it.value })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The board's posts now, in key order. */
    fun posts(): List<DataSnapshot> {
        var snapshot: DataSnapshot? = null
        board.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { if (snapshot == null) snapshot = s }
            override fun onCancelled(e: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return snapshot!!.children.toList()
    }

    /** Signs in, clears what an earlier board screen left in the board's state, and shows the home shell's board route. */
    fun open(rule: HomeRule) {
        TestSupport.signIn()
        showBlockDialog.value = false
        showReportDialog.value = false
        NmessageState.value = ""
        NimageUri.value = null
        isReply.value = false
        isMatch.value = false
        rule.runOnUiThread {
            rule.activity.setContent {
                NavHost(rememberNavController(), BottomNavigation.Board.route) {
                    composable(BottomNavigation.Board.route) { ComposableSingletons.lambda1(it) }
                }
            }
        }
    }

    fun shown(rule: HomeRule, text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun waitShown(rule: HomeRule, text: String) = TestSupport.waitUntil { shown(rule, text) }

    /** Waits for the condition while the screen goes on composing. */
    fun waitFor(rule: HomeRule, condition: () -> Boolean) = TestSupport.waitUntil { rule.waitForIdle(); condition() }

    val input = hasSetTextAction()

    /** Clickable images: a post's menu icon, then the input's gallery and send icons (last). */
    val icons = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image) and hasClickAction()
}
