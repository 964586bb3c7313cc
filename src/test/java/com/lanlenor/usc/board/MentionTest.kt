/*
 * Checks the mention list on the board's message field. After typing "@" the list of user names
 * from the board's posts appears; the text after "@" filters it, and picking a name writes it into
 * the field and closes the list. Names are counted on screen: another user's post shows its
 * sender's name, the user's own post shows none, so each list entry adds one to a name's count.
 */
package com.lanlenor.usc.board

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.board.BoardSupport.input
import com.lanlenor.usc.board.BoardSupport.post
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An @ in the message shows the board's user names; a pick adds the name. */
@RunWith(RobolectricTestRunner::class)
class MentionTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeScreenActivity>()

    private fun count(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun atListsUsersAndPickAddsName() {
        BoardSupport.seed(post("2", "Kim Lee", "J40 from Kim"), post("1", "Demo User", "J40 from me"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J40 from Kim")
        // Before the list opens, "Kim Lee" appears once, over Kim's post.
        assertEquals(1, count("Kim Lee"))

        rule.onNode(input).performTextInput("@")
        // The list adds a second "Kim Lee"; the single "Demo User" is the list entry, as the
        // user's own post shows no name.
        TestSupport.waitUntil { count("Kim Lee") == 2 }
        assertEquals(1, count("Demo User"))
        // The last "Kim Lee" is the list entry.
        rule.onAllNodesWithText("Kim Lee").onLast().performClick()

        // The pick turns "@" into "@Kim Lee", and the list closes, leaving only the name over the
        // post.
        rule.onNode(input).assertTextEquals("@Kim Lee")
        assertEquals(1, count("Kim Lee"))
    }

    @Test
    fun textAfterAtFiltersNames() {
        BoardSupport.seed(post("2", "Kim Lee", "J40 hello"), post("1", "Demo User", "J40 reply"))
        BoardSupport.open(rule)
        BoardSupport.waitShown(rule, "J40 hello")

        // Only the text after the last "@" filters: "Ki" keeps Kim Lee and drops Demo User, and
        // "hi " before it is ignored.
        rule.onNode(input).performTextInput("hi @Ki")
        TestSupport.waitUntil { count("Kim Lee") == 2 }
        assertEquals(0, count("Demo User"))
    }
}
