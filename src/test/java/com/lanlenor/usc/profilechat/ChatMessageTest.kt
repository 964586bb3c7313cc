/*
 * Compose tests of one-to-one chat. Messages are stored in the Realtime Database, and the push and
 * recent-chat calls go to the test server. Before each test the user signs in, the /USCDB tree is
 * emptied and the chat lists are reset, and screens are closed afterwards. Messages are either
 * typed and sent through the chat screen or written straight into a room as user 2. They are
 * checked in the screen's messagesList, on screen, in the database and on the server.
 */
package com.lanlenor.usc.profilechat

import android.widget.TextView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlenor.usc.R
import com.lanlenor.usc.TestSupport
import com.lanlenor.usc.module.model.bean.Chats.RecentUserList
import com.lanlenor.usc.ui.ChatActivity.Adapter.RecentUserListAdapter
import com.lanlenor.usc.ui.ChatActivity.ChatMessageActivity
import com.lanlenor.usc.ui.ChatActivity.ChatScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-to-one chat through the in-memory Realtime Database. */
@RunWith(RobolectricTestRunner::class)
class ChatMessageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun signedIn() {
        TestSupport.signIn()
        // Emptying /USCDB removes earlier tests' rooms, messages and online flags, so room ids and
        // counts start fresh.
        FirebaseDatabase.getInstance().getReference("/USCDB").setValue(null)
        resetChatLists()
    }

    @After
    fun close() = closeScreens()

    private fun send(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        // clickBottomEnd presses the control at the bottom end of the screen, the send button in
        // this chat.
        rule.clickBottomEnd()
    }

    private fun recentChats() = apiGet("get/recentchatuser").getAsJsonArray("data")

    /** What is stored at the path, as a listener there reads it. */
    private fun read(path: String): DataSnapshot {
        var read: DataSnapshot? = null
        // The listener stays attached, and read returns once any snapshot of the path has been
        // delivered.
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                read = snapshot
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        rule.until { read != null }
        return read!!
    }

    /** Kim (user 2) writes a message to the signed-in user in the room. */
    private fun kimWrites(room: String, text: String) =
        FirebaseDatabase.getInstance().getReference("/USCDB/chats/$room/messages").push()
            .setValue(mapOf("senderId" to "2", "receiverId" to "1", "text" to text, "isRead" to false, "date" to ""))

    /** Opens the room with Kim from the recent chats' row, as the chat tab does. */
    private fun openRoomWithKim(room: String): ChatMessageActivity {
        // Clicking the first row of a recent-chats adapter built for this room starts the chat
        // activity for that room.
        val home = host { }
        val kim = RecentUserList.UserData().apply { user_id = "2"; fname = "Kim"; lname = "Lee"; room_id = room }
        clickFirstRow(home, RecentUserListAdapter(home, arrayListOf(kim), true))
        return rule.startNext(home)
    }

    @Test
    fun sentMessageIsStoredPushedAndAddsTheContact() {
        val chat = rule.openChatWithKim()
        send("Hello Kim")
        rule.until { chat.messagesList.size == 1 }
        rule.onNodeWithText("Hello Kim").assertExists()
        // Sending also posts a push whose body is the message text, then adds user 2 to the
        // sender's recent chats under the new room id.
        rule.until { TestSupport.server.fcmMessages().isNotEmpty() }
        assertEquals("Hello Kim", TestSupport.server.fcmMessages()[0]["notification"].asJsonObject["body"].asString)
        rule.until { recentChats().size() == 1 }
        assertEquals("2", recentChats()[0].asJsonObject["user_id"].asString)
        assertEquals(chat.chatId.value, recentChats()[0].asJsonObject["room_id"].asString)
    }

    @Test
    fun messageSentByOneUserIsReadByTheOther() {
        val chat = rule.openChatWithKim()
        send("Hello Kim")
        rule.until { chat.messagesList.size == 1 && recentChats().size() == 1 }
        val room = chat.chatId.value
        closeScreens()

        // Signing in as user 2 opens the same room from the other side, through the chat tab's
        // first row, which names the sender.
        TestSupport.signIn("kim@organization.example", "kim12345")
        val tab = host { ChatScreen() }
        val list = tab.findViewById<RecyclerView>(R.id.userListRcv)!!
        rule.until { list.getChildAt(0)?.findViewById<TextView>(R.id.userNameTv)?.text == "Demo User" }
        list.getChildAt(0).performClick()
        val kimChat = rule.startNext<ChatMessageActivity>(tab)
        rule.until { kimChat.messagesList.size == 1 }
        rule.onNodeWithText("Hello Kim").assertExists()
        // Opening the chat as the receiver marks the message read, which the listener sees as
        // isRead turning true.
        var read: Any? = null
        FirebaseDatabase.getInstance().getReference("/USCDB/chats/$room/messages").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                read = snapshot.children.firstOrNull()?.child("isRead")?.value
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        rule.until { read == true }
    }

    @Test
    fun blankMessageIsNotSent() {
        val chat = rule.openChatWithKim()
        // A whitespace-only message creates no room, so chatId stays empty, nothing is listed and
        // no recent chat is added.
        send("   ")
        rule.waitForIdle()
        assertEquals("", chat.chatId.value)
        assertTrue(chat.messagesList.isEmpty())
        assertEquals(0, recentChats().size())
    }

    @Test
    fun messageAfterAReplyIsPlain() {
        val chat = rule.openChatWithKim()
        send("Hello Kim")
        rule.until { chat.messagesList.size == 1 }
        val message = rule.onNodeWithText("Hello Kim").fetchSemanticsNode().boundsInRoot
        // The message's action target is the clickable node ending at the message's left edge,
        // within one pixel, and overlapping it vertically. Its menu offers Reply.
        rule.onNode(hasClickAction() and SemanticsMatcher("beside the message") {
            it.boundsInRoot.right <= message.left + 1 && it.boundsInRoot.bottom > message.top && it.boundsInRoot.top < message.bottom
        }).performClick()
        rule.onNodeWithText("Reply").performClick()
        send("Yes")
        rule.until { chat.messagesList.size == 2 }
        rule.onAllNodesWithText("Hello Kim").assertCountEquals(1)
        send("Plain")
        rule.until { chat.messagesList.size == 3 }
        // Keyed by text, only the reply stores replyOf with the quoted sender's name, so the reply
        // state is cleared for the message after it.
        val stored = read("/USCDB/chats/${chat.chatId.value}/messages").children.associateBy { it.child("text").value }
        assertTrue(stored["Yes"]!!.hasChild("replyOf"))
        assertEquals("Demo User", stored["Yes"]!!.child("replyOf").child("userName").value)
        assertFalse(stored["Plain"]!!.hasChild("replyOf"))
    }

    @Test
    fun sendingClearsTheSendersTypingIndicator() {
        val chat = rule.openChatWithKim()
        send("Hello Kim")
        rule.until { chat.messagesList.size == 1 }
        // The new chat starts with Kim not typing either.
        assertEquals("0", read("/USCDB/chats/${chat.chatId.value}/typingIndicator/${chat.chatReceiver}").value)
        // Typing sets the sender's own indicator to "1", and sending resets it to "0".
        val typing = "/USCDB/chats/${chat.chatId.value}/typingIndicator/1"
        rule.onNode(hasSetTextAction()).performTextInput("Still there?")
        assertEquals("1", read(typing).value)
        rule.clickBottomEnd()
        rule.until { chat.messagesList.size == 2 }
        assertEquals("0", read(typing).value)
    }

    @Test
    fun firstPushOfANewChatCarriesItsRoom() {
        val chat = rule.openChatWithKim()
        send("Hello Kim")
        rule.until { TestSupport.server.fcmMessages().isNotEmpty() }
        // The first push of a new chat carries the room id the chat has just created.
        assertEquals(chat.chatId.value, TestSupport.server.fcmMessages()[0]["data"].asJsonObject["room_id"].asString)
    }

    @Test
    fun closedChatLeavesNewMessagesUnread() {
        // The room already holds one message before the screen opens. A message arriving after the
        // screen is closed stays unread.
        kimWrites("r1", "Hi")
        val chat = openRoomWithKim("r1")
        rule.until { chat.messagesList.size == 1 }
        closeScreens()
        kimWrites("r1", "Still there?")
        rule.waitForIdle()
        assertEquals(false, read("/USCDB/chats/r1/messages").children.last().child("isRead").value)
    }

    @Test
    fun olderMessagesStayWhenANewOneArrives() {
        // With 45 messages, the screen first lists the newest 40, and swiping down at the top
        // loads the older five.
        repeat(45) { kimWrites("r1", "m${it + 1}") }
        val chat = openRoomWithKim("r1")
        rule.until { chat.messagesList.size == 40 }
        rule.until {
            // The swipe repeats inside until because one swipe may not reach the top or finish
            // loading.
            rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
            chat.messagesList.size == 45
        }
        kimWrites("r1", "m46")
        rule.until { chat.messagesList.last().text == "m46" }
        rule.waitForIdle()
        // The new message is appended after all 45, with none dropped or reordered.
        assertEquals((1..46).map { "m$it" }, chat.messagesList.map { it.text })
    }

    @Test
    fun receiverGoingOfflineIsNoLongerShownOnline() {
        rule.openChatWithKim()
        // Flipping user 2's online flag from "1" to "0" shows and then hides the Online label.
        val kimOnline = FirebaseDatabase.getInstance().getReference("/USCDB/onlineUser/2")
        kimOnline.setValue("1")
        rule.until { rule.onAllNodesWithText("Online").fetchSemanticsNodes().isNotEmpty() }
        kimOnline.setValue("0")
        rule.until { rule.onAllNodesWithText("Online").fetchSemanticsNodes().isEmpty() }
    }
}
