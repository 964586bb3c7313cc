/*
 * Shows one chat conversation stored in Firebase Realtime Database and keeps a locally stored
 * recent-chat list and a REST backend in step with it. onCreate takes the other user from
 * whichever intent extras are present and zeroes that user's stored unread count. It then attaches
 * value listeners for the room's messages (or for the whole chats node when no room is known yet),
 * for the other user's typing flag and for the online-user node; onDestroy detaches them. The
 * listeners write into Compose state fields (messagesList, isTyping, isOnline, the paging cursors)
 * that ChatMessageScreen reads, and onLoadMoreMessage pages older messages into the front of
 * messagesList. Recent-list, block and report requests go through RetrofitClient, and successTask
 * routes each reply by the numeric tag passed with its request.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.chat_action.ParsFirebaseData
import com.lanlenor.usc.module.chat_action.SettingsAPI
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.BlockReport.BlockReport
import com.lanlenor.usc.module.model.bean.BlockReport.BlockUserList
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.module.model.bean.Chats.Chats
import com.lanlenor.usc.module.model.bean.Chats.RecentChatUser
import com.lanlenor.usc.module.model.bean.Chats.RecentUserList
import com.lanlenor.usc.module.model.bean.profile.UserProfile
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The activity is also the RetrofitTaskListener, so every request below passes itself to callEnque
 * and receives the reply in successTask or failureTask, told apart only by the integer tag given
 * when the request was queued.
 */
@Suppress("PrivatePropertyName", "LocalVariableName")
class ChatMessageActivity : ComponentActivity(), RetrofitTaskListener {
    // set reference for firebase realtime database
    lateinit var db: DatabaseReference

    /**
     * Listener for the newest 40 messages of a room whose id is already known; it is kept in a
     * field so onDestroy can detach it from the same query.
     */
    var valueEventListener: ValueEventListener? = null
    /**
     * Listener on the whole chats node, used when the room id is not yet known; it rebuilds
     * messagesList from scratch on every delivery.
     */
    var newUserEventListener: ValueEventListener? = null
    /**
     * One-shot handler for older pages. onLoadMoreMessage dereferences it with !!, so it must be
     * assigned (done in onCreate before setContent) before any paging request.
     */
    var newValueEventListener: ValueEventListener? = null
    var settingsAPI: SettingsAPI? = null
    var parseFirebaseData: ParsFirebaseData? = null
    /**
     * Created in onCreate and then used with !! by the recent-list and response code, so those
     * paths assume onCreate has run.
     */
    var sharedPrefs: MySharedPrefs? = null
    var isChat = false
    var isAttendee = false
    /**
     * Chooses which message listener onCreate attaches, and whether addRecentNewList registers the
     * chat with the backend.
     */
    var isAlreadyInList = false
    /**
     * Key of the oldest message loaded so far; onLoadMoreMessage uses it as the exclusive upper
     * bound of the next page. It stays empty until the first page arrives.
     */
    var oldestId = mutableStateOf("")
    /**
     * Holds the cursor value from before the last page load, so after a load storeId differs from
     * oldestId only when the cursor actually moved.
     */
    var storeId = mutableStateOf("")
    /**
     * Guards the initial scroll-to-bottom in ChatMessageScreen so it runs only once per activity.
     */
    var isFirst = mutableStateOf(true)
    /**
     * chatSender is the signed-in user's id read from preferences; chatReceiver is the other
     * user's id taken from the intent. Read flags, typing flags and recent-list matching all
     * compare against these two.
     */
    var chatSender: String = ""
    var chatReceiver: String = ""
    var fullName: String = ""
    var profilePic: String = ""
    /**
     * Room key under /USCDB/chats that every message and typing path is built from; empty until
     * the intent or newUserEventListener supplies it.
     */
    var chatId = mutableStateOf("")
    var chatList: ArrayList<Chats> = ArrayList()
    /**
     * Latest batch parsed from a snapshot; it is replaced on each delivery and merged into
     * messagesList.
     */
    var newMessageList: ArrayList<Chats.MessagesList> = ArrayList()
    /**
     * Snapshot-state list the screen draws. Listeners mutate it in place, which triggers
     * recomposition; it is kept in ascending key order.
     */
    var messagesList = mutableStateListOf<Chats.MessagesList>()
    var userData: AllUserList.UserData.DataList = AllUserList.UserData.DataList()
    var attendeeUserData: UserProfile.DataClass = UserProfile.DataClass()
    var recentChatUser: RecentChatUser = RecentChatUser()
    var recentUserData: RecentUserList.UserData = RecentUserList.UserData()
    /**
     * Working copy of the stored recent-chat list. prefsReadCount and prefsSetRecentList rebuild
     * it, and addDataInList and recentUserRemove change it further before writing it back under
     * the same preference key.
     */
    var recentUserList: ArrayList<RecentUserList.UserData> = ArrayList()
    /**
     * Entries returned by the last add-recent response, filled in successTask for tag 32.
     */
    var newRecentList: ArrayList<RecentUserList.UserData> = ArrayList()
    /**
     * Driven by onlineEventListener and typingValueEventListener; being Compose state, a change
     * redraws the header.
     */
    var isOnline = mutableStateOf(false)
    var isTyping = mutableStateOf(false)
    /**
     * Setting either flag to true makes ChatMessageScreen compose the matching dialog; the dialogs
     * reset them on dismiss.
     */
    var showBlockDialog = mutableStateOf(false)
    var showReportDialog = mutableStateOf(false)
    var typingValueEventListener: ValueEventListener? = null
    private lateinit var dbOnline: DatabaseReference
    var onlineEventListener: ValueEventListener? = null
    /**
     * Message text saved by addRecentNewList so that successTask, which runs later when the server
     * replies, can stamp it onto the returned entries.
     */
    var lastMessage: String = ""
    var deviceToken: String = ""
    private var recetUserJson: JSONArray = JSONArray()
    var chatNotification = ""

    // Message Reply
    var isReply = mutableStateOf(false)
    var replyId = mutableStateOf("")
    var replyMessage = mutableStateOf("")
    var replyUserName = mutableStateOf("")

    //Screen Tracking
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this, "Chat", "ChatMessageActivity")
    }

    // Stops the database deliveries started in onCreate, so a closed chat no longer marks
    // messages read or shows toasts.
    override fun onDestroy() {
        // newValueEventListener needs no removal here because it is only ever added as a
        // single-value listener.
        newUserEventListener?.let { db.removeEventListener(it) }
        // The query is rebuilt with the same path and limitToLast(40) used when it was added,
        // because removal must match that query. It uses chatId as it is at destroy time.
        valueEventListener?.let { db.child(chatId.value).child("messages").limitToLast(40).removeEventListener(it) }
        typingValueEventListener?.let { db.child(chatId.value).child("typingIndicator").removeEventListener(it) }
        onlineEventListener?.let { dbOnline.removeEventListener(it) }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "Chat", "ChatMessageActivity")
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the input row at the
        // bottom of the layout stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // The extras blocks run in order and each overwrites the receiver fields, so when several
        // are present the last matching block wins. Only the isChat and isAlreadyInList blocks set
        // chatId.
        if (intent.hasExtra("chatUser")) {
            // Obtain passed data from Intent
            userData = intent.getSerializableExtra("chatUser") as AllUserList.UserData.DataList
            fullName = userData.fname + " " + userData.lname
            chatReceiver = userData.user_id
            deviceToken = userData.device_token
            profilePic = userData.profile_pic
            chatNotification = userData.chatnotification
            LOG.d("CHAT_NOTIFICATION --> $chatNotification")
        }
        if (intent.hasExtra("isChat")) {
            isChat = intent.getBooleanExtra("isChat", false)
            // This branch requires a recentUser extra of this type; the non-null cast throws if it
            // is missing.
            recentChatUser = intent.getSerializableExtra("recentUser") as RecentChatUser
            chatReceiver = recentChatUser.user_id
            fullName = recentChatUser.fullName
            deviceToken = recentChatUser.deviceToken
            profilePic = recentChatUser.profilePic
            chatId.value = recentChatUser.chatRoomId
            chatNotification = recentChatUser.chatnotification
        }

        if (intent.hasExtra("isAlreadyInList")) {

            recentUserData = intent.getSerializableExtra("recentChat") as RecentUserList.UserData
            isAlreadyInList = intent.getBooleanExtra("isAlreadyInList", false)

            chatReceiver = recentUserData.user_id
            fullName = recentUserData.fname + " " + recentUserData.lname
            deviceToken = recentUserData.device_token
            profilePic = recentUserData.profile_pic
            chatId.value = recentUserData.room_id
            chatNotification = recentUserData.chatnotification
            LOG.d("VALUE_Chat_ID --> ${chatId.value}")
            LOG.d("VALUE_Chat_RECEIVER --> $isAlreadyInList")
        }

        if (intent.hasExtra("isAttendee")) {
            isAttendee = intent.getBooleanExtra("isAttendee", false)
            attendeeUserData = intent.getSerializableExtra("attendeeUser") as UserProfile.DataClass
            chatReceiver = attendeeUserData.user_id
            deviceToken = attendeeUserData.device_token
            fullName = attendeeUserData.fname + attendeeUserData.lname
            profilePic = attendeeUserData.profile_pic
            chatNotification = attendeeUserData.chatnotification
        }
        // Get chat sender id from preference
        sharedPrefs = MySharedPrefs(this)
        // The sender id must be read before any listener is attached, since read marking and
        // getAllUser both depend on it.
        chatSender = sharedPrefs?.getString(this, "user_id", "")!!
        LOG.d("Chat_RECEIVER --> $chatReceiver")
        LOG.d("Chat_SENDER--> $chatSender")
        parseFirebaseData = ParsFirebaseData(this)

        settingsAPI = SettingsAPI(this) // load settings into preference
        // Every path below is built as db.child(chatId), so db must point at this chats root
        // whenever a write is made.
        db = FirebaseDatabase.getInstance().getReference("/USCDB/chats")
        // Runs after the extras are read because it matches stored entries against chatReceiver to
        // reset that chat's unread count.
        prefsReadCount()
        LOG.d("DB --> $db")

        // Used when the room id is already known. Each change replaces the latest page of up to 40
        // messages; older pages loaded in front of it stay.
        valueEventListener = object : ValueEventListener {

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                LOG.d("VALUE_CHAT --> $dataSnapshot")
                // The parsed page replaces newMessageList entirely; only messagesList keeps
                // history across deliveries.
                newMessageList.clear()
                newMessageList = parseFirebaseData!!.getMessages(
                    this@ChatMessageActivity,
                    dataSnapshot
                )!! // parse messages from "dataSnapshot"

                // get oldest message and set/save it
                if (newMessageList.size > 0 && (oldestId.value.isEmpty() || newMessageList[0].key < oldestId.value)) {
                    // The first parsed message is treated as the oldest. Its key becomes the
                    // paging cursor unless an older message is already shown.
                    oldestId.value = newMessageList[0].key
                    storeId.value = oldestId.value
                    LOG.d("Chat_LIST_SIZE$oldestId")
                }

                // build data and then add it to message list
                messagesList.removeAll { it.key >= (newMessageList.firstOrNull()?.key ?: "") }
                db = FirebaseDatabase.getInstance().getReference("/USCDB/chats") // reference for firebase realtime database
                messagesList.addAll(newMessageList)

                // mark messages received by the current user as read
                for (i in 0 until messagesList.size) {
                    if (messagesList[i].receiverId == chatSender && !messagesList[i].isRead) {
                        LOG.d("Message_LIST_READ -->" + messagesList[i].isRead)

                        db.child(chatId.value)
                            .child("messages")
                            .child(messagesList[i].key)
                            .child("isRead").setValue(true)
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Toast.makeText(
                    this@ChatMessageActivity,
                    R.string.error_could_not_connect,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        newUserEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                LOG.d("VALUE_NEW_CHAT --> $dataSnapshot")

                // getAllUser is handed both user ids and returns the chats it picks out of the
                // whole chats node; messagesList is rebuilt from them below.
                chatList =
                    parseFirebaseData!!.getAllUser(
                        dataSnapshot,
                        chatSender,
                        chatReceiver,
                        this@ChatMessageActivity
                    )!!
                // build data and then add it to message list
                messagesList.clear()
                db = FirebaseDatabase.getInstance().getReference("/USCDB/chats") // reference for firebase realtime database
                if (chatList.size > 0) {
                    for (i in 0 until chatList.size) {
                        // The room id is taken from the first returned chat on every pass, so
                        // later read-flag writes all go under that one room.
                        chatId.value = chatList[0].chatId
                        messagesList.addAll(chatList[i].messages)
                        // get oldest message and set/save it
                        if (messagesList.size > 0) {
                            // The cursor is reset to the first message in the rebuilt list on each
                            // chat appended, so after the loop it is the key of the first message
                            // overall.
                            oldestId.value = messagesList[0].key
                            storeId.value = oldestId.value
                            LOG.d("Chat_LIST_SIZE$oldestId")
                        }
                    }
                }

                // mark messages received by the current user as read
                for (i in 0 until messagesList.size) {
                    if (messagesList[i].receiverId == chatSender && !messagesList[i].isRead) {
                        LOG.d("Message_LIST_READ -->" + messagesList[i].isRead)

                        db.child(chatId.value)
                            .child("messages")
                            .child(messagesList[i].key)
                            .child("isRead").setValue(true)
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Toast.makeText(
                    this@ChatMessageActivity,
                    R.string.error_could_not_connect,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // listen for the receiver's typing indicator
        typingValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                LOG.d("Typing $dataSnapshot")
                LOG.d("Typing ${dataSnapshot.value}")
                // The receiver's entry equal to "1" means typing, and any other value means not
                // typing.
                if (dataSnapshot.hasChild(chatReceiver)) {
                    if (dataSnapshot.child(chatReceiver).value.toString() == "1") {
                        LOG.d("Typing $dataSnapshot")
                        isTyping.value = true
                    } else
                        isTyping.value = false
                } else if (chatId.value.trim().isNotEmpty()) {
                    db.child(chatId.value).child("typingIndicator").child(chatReceiver)
                        .setValue("0")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                LOG.d("FIREBASE_DATABASE_MESSAGE --> ${databaseError.message}")
                LOG.d("FIREBASE_DATABASE_CODE --> ${databaseError.code}")
                Toast.makeText(
                    this@ChatMessageActivity,
                    R.string.error_could_not_connect,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Without a known room, the whole chats node is watched so the room can be found. With a
        // known room, only its newest 40 messages are watched and the sender's own typing flag is
        // reset to "0".
        if (!isAlreadyInList)
            db.addValueEventListener(newUserEventListener!!)
        else {
            db.child(chatId.value).child("messages").limitToLast(40).addValueEventListener(
                valueEventListener!!
            ) // limitToLast: if we have thousands of messages we don't want all of them, we only need the last 40
            db.child(chatId.value).child("typingIndicator").child(chatSender)
                .setValue("0")
        }

        // Initialize Listener - First time
        if (chatId.value.trim().isNotEmpty()) {
            db.child(chatId.value).child("typingIndicator")
                .addValueEventListener(typingValueEventListener!!)
        }

        // listen for older messages
        newValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                LOG.d("message_datasnapshot --> " + dataSnapshot.value)
                // A null value means no older messages exist before the cursor, so the list and
                // both cursor fields stay unchanged.
                if (dataSnapshot.value != null) {
                    newMessageList =
                        parseFirebaseData!!.getMessages(this@ChatMessageActivity, dataSnapshot)!!

                    // keep the previous oldest id and move the oldest id to the first loaded message
                    if (newMessageList.size > 0) {
                        LOG.d("Board -->s ${storeId.value}")
                        storeId.value = oldestId.value
                        LOG.d("Board -->> ${storeId.value}")
                        oldestId.value = newMessageList[0].key
                        LOG.d("Board -->? ${oldestId.value}")

                       LOG.d("Board -->b ${storeId.value != oldestId.value}")
                    }

                    // The page arrives in ascending order. Reversing it and inserting each item at
                    // index 0 restores ascending order in front: k03, then k02, then k01 are
                    // inserted, giving k01, k02, k03, k41…
                    newMessageList.reverse()

                    db =
                        FirebaseDatabase.getInstance().getReference("/USCDB/chats") // reference for firebase realtime database

                    for (i in 0 until newMessageList.size) {
                        // Each message is copied field by field into a new object; fields not set
                        // here keep the MessagesList defaults.
                        val replyUser = Chats.MessagesList()
                        replyUser.key = newMessageList[i].key
                        replyUser.chatId = newMessageList[i].chatId
                        replyUser.text = newMessageList[i].text
                        replyUser.senderId = newMessageList[i].senderId
                        replyUser.receiverId = newMessageList[i].receiverId
                        replyUser.isRead = newMessageList[i].isRead
                        replyUser.date = newMessageList[i].date
                        messagesList.add(0, replyUser)
                    }

                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Toast.makeText(
                    this@ChatMessageActivity,
                    R.string.error_could_not_connect,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        val ref = FirebaseDatabase.getInstance()
        // Separate reference for the node holding one child per user id, whose value marks that
        // user online.
        dbOnline = ref.getReference("/USCDB/onlineUser")

        // Initialize Listener
        onlineEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                LOG.d("Chat_ONLINE " + dataSnapshot.children)
                // Any change to any user's entry delivers the whole node, so all children are
                // scanned on each delivery.
                for (snapshot in dataSnapshot.children) {
                    LOG.d("Chat_KEY " + snapshot.key)
                    LOG.d("Chat_VALUE " + snapshot.value)
                    // Only the receiver's entry counts: "1" is online, any other value offline.
                    // Other users' entries are ignored.
                    if (snapshot.key.toString() == chatReceiver) {
                        isOnline.value = snapshot.value.toString() == "1"
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                LOG.d("FIREBASE_DATABASE_MESSAGE --> ${databaseError.message}")
                LOG.d("FIREBASE_DATABASE_CODE --> ${databaseError.code}")
                Toast.makeText(
                    this@ChatMessageActivity,
                    R.string.error_could_not_connect,
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }

        dbOnline.addValueEventListener(onlineEventListener!!)

        // The UI is set after every listener field is assigned, so callbacks such as
        // onLoadMoreMessage can rely on them.
        setContent {
            ChatMessageScreen()
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun ChatMessageScreen() {
        // remember returns the same snapshot list instance held by the activity, so listener
        // mutations recompose this screen without copying.
        val messages = remember { messagesList }
        LOG.d("Chat_Message_List" + messagesList.size)
        val bringIntoViewRequester = remember { BringIntoViewRequester() }
        val scope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        val refresh = remember { mutableStateOf(false) }
        // The swipe-refresh state is created from the current refresh flag and handed down with it
        // to the layout content.
        val swipeRefreshState = rememberSwipeRefreshState(refresh.value)
        val showMenu = remember { mutableStateOf(false) }
        LOG.d("REFRESH --> ${refresh.value}")
        LOG.d("REFRESH --> ${messagesList.size}")
        // The dialogs are composed only while their flags are true; each dialog also checks its
        // own flag.
        if (showBlockDialog.value) {
            BlockAlertDlg()
        }

        if (showReportDialog.value) {
            ReportAlertDlg()
        }

        // scroll to the last message once, when the messages are first loaded
        if (messagesList.size > 0) {
            scope.launch {
                if (isFirst.value) {
                    isFirst.value = false
                    listState.animateScrollToItem(
                        index = messagesList.size - 1,
                        scrollOffset = 0
                    )
                }
            }
        }

        val context = LocalContext.current
        // Text of the input field, kept across recompositions and passed to the layout content
        // with the other state.
        val message = remember { mutableStateOf("") }

        // The top bar, the messages and the input row with its send button.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The activity, context and all hoisted state objects are passed in, so the content
            // can call back into this activity and mutate the same lists and flags.
            ChatMessageScreenConstraintLayoutContent(
                this, {}, this@ChatMessageActivity, context, showMenu, swipeRefreshState, refresh,
                listState, messages, scope, bringIntoViewRequester, message
            ).invoke()
        }
    }

    @Composable
    fun BlockAlertDlg() {
        val context = LocalContext.current
        val activity = LocalContext.current as? Activity
        MySharedPrefs(context)
        if (showBlockDialog.value) {
            // The Cancel label sits in the confirm slot and only hides the dialog; the OK label
            // sits in the dismiss slot and sends the block request.
            AlertDialog(
                onDismissRequest = {
                    showBlockDialog.value = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showBlockDialog.value = false
                        }
                    ) {
                        Text(text = stringResource(id = R.string.action_cancel))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            blockUser()
                        }
                    ) {
                        Text(text = stringResource(id = R.string.action_ok))
                    }
                },
                title = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Row {
                            Text(
                                text = stringResource(id = R.string.text_block_user_alert)
                            )
                        }
                    }
                }
            )
        }
    }

    @Composable
    fun ReportAlertDlg() {
        val context = LocalContext.current
        val activity = LocalContext.current as? Activity
        MySharedPrefs(context)
        if (showReportDialog.value) {
            // Both buttons get their click handlers from ReportUserDismissAction and
            // ReportUserConfirmAction, built with this activity. As in the block dialog, Cancel
            // sits in the confirm slot and OK in the dismiss slot.
            AlertDialog(
                onDismissRequest = {
                    showReportDialog.value = false
                },
                confirmButton = {
                    TextButton(
                        onClick = ReportUserDismissAction(this@ChatMessageActivity)
                    ) {
                        Text(text = stringResource(id = R.string.action_cancel))
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = ReportUserConfirmAction(this@ChatMessageActivity)
                    ) {
                        Text(text = stringResource(id = R.string.action_ok))
                    }
                },
                title = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Row {
                            Text(
                                text = stringResource(id = R.string.text_report_user_alert)
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Asks once for the 40 newest messages whose keys are strictly older than oldestId. The result
     * arrives later through newValueEventListener, not when this returns.
     */
    fun onLoadMoreMessage() {
        // query chats where chatID = passed in ID
        // order them on their key
        // then end before the oldest key
        // only limit to the last 40 of those
        db.child(chatId.value)
            .child("messages")
            .orderByKey()
            .endBefore(oldestId.value)
            .limitToLast(40)
            .addListenerForSingleValueEvent(newValueEventListener!!)
    }


    override fun onBackPressed() {
        super.onBackPressed()
        if (isChat) {
            val intent = Intent(this@ChatMessageActivity, HomeScreenActivity::class.java)
            intent.putExtra("isChat", true)
            finish()
        } else
            finish()
    }

    /**
     * Rewrites the stored recent-chat list so that this chat's entry moves to the top with
     * newLastMessage, while other entries keep their stored last message and order.
     */
    fun prefsSetRecentList(newLastMessage: String) {
        val prefs = MySharedPrefs(this)
        recentUserList.clear()
        // Stored entries come back as LinkedTreeMap objects rather than UserData, so each one is
        // rebuilt field by field. The preference is read again for the size and for each entry.
        if (prefs.getModelList<RecentUserList.UserData>(this, "preference_recent_chat_user").size > 0) {
            for (i in 0 until prefs.getModelList<RecentUserList.UserData>(
                this,
                "preference_recent_chat_user"
            ).size
            ) {
                val linkedTreeMap =
                    prefs.getModelList<RecentUserList.UserData>(this, "preference_recent_chat_user")[i]
                val map = linkedTreeMap as LinkedTreeMap<*, *>
                val replyUser = RecentUserList.UserData()
                // A key absent from the map gives null, and toString turns it into the text
                // "null", which is then stored as the field value.
                val userId = map["user_id"].toString()
                val username = map["username"].toString()
                val fname = map["fname"].toString()
                val lname = map["lname"].toString()
                val email = map["email"].toString()
                val profilePic = map["profile_pic"].toString()
                val title = map["title"].toString()
                val deviceToken = map["device_token"].toString()
                val about = map["about"].toString()
                // This local shadows the lastMessage field, so the else branch below keeps each
                // other chat's own stored text.
                val lastMessage = map["lastMessage"].toString()
                val readCount = map["readCount"].toString()
                val roomId = map["room_id"].toString()
                val dateTime = map["dateTime"].toString()

                replyUser.user_id = userId
                replyUser.username = username
                replyUser.fname = fname
                replyUser.lname = lname
                replyUser.email = email
                replyUser.profile_pic = profilePic
                replyUser.about = about
                replyUser.title = title
                replyUser.device_token = deviceToken
                replyUser.room_id = roomId
                // Only the fields assigned here and lastMessage survive the rewrite; any other
                // stored key is dropped.
                replyUser.readCount = readCount

                // the current chat moves to the top with the new last message
                if (replyUser.user_id.equals(chatReceiver)) {
                    LOG.d("CHAT_RECEIVER --> ")
                    replyUser.lastMessage = newLastMessage
                    val currentTimeSimpleFormat =
                        SimpleDateFormat(
                            getString(R.string.output_date_format),
                            Locale.getDefault()
                        )
                    val currentTime = currentTimeSimpleFormat.format(Date())
                    recentUserList.add(0, replyUser)
                } else {
                    replyUser.lastMessage = lastMessage
                    recentUserList.add(replyUser)
                }
            }
        }
        // The list is written back even when the stored list was empty, so an empty list is then
        // saved.
        prefs.setModelList(this, "preference_recent_chat_user", recentUserList)
    }

    /**
     * Same rebuild as prefsSetRecentList, but it keeps the stored order and last messages and only
     * zeroes this chat's readCount.
     */
    private fun prefsReadCount() {
        val prefs = MySharedPrefs(this)
        recentUserList.clear()
        if (prefs.getModelList<RecentUserList.UserData>(this, "preference_recent_chat_user").size > 0) {
            for (i in 0 until prefs.getModelList<RecentUserList.UserData>(
                this,
                "preference_recent_chat_user"
            ).size
            ) {
                val linkedTreeMap =
                    prefs.getModelList<RecentUserList.UserData>(this, "preference_recent_chat_user")[i]
                val map = linkedTreeMap as LinkedTreeMap<*, *>
                val replyUser = RecentUserList.UserData()
                val userId = map["user_id"].toString()
                val username = map["username"].toString()
                val fname = map["fname"].toString()
                val lname = map["lname"].toString()
                val email = map["email"].toString()
                val profilePic = map["profile_pic"].toString()
                val title = map["title"].toString()
                val deviceToken = map["device_token"].toString()
                val about = map["about"].toString()
                val lastMessage = map["lastMessage"].toString()
                val readCount = map["readCount"].toString()
                val roomId = map["room_id"].toString()

                replyUser.user_id = userId
                replyUser.username = username
                replyUser.fname = fname
                replyUser.lname = lname
                replyUser.email = email
                replyUser.profile_pic = profilePic
                replyUser.about = about
                replyUser.title = title
                replyUser.device_token = deviceToken
                replyUser.room_id = roomId
                replyUser.lastMessage = lastMessage
                // opening the chat resets its unread count
                if (replyUser.user_id.equals(chatReceiver)) {
                    replyUser.readCount = "0"
                } else
                    replyUser.readCount = readCount
                recentUserList.add(replyUser)
            }
        }
        // Leaves recentUserList filled with the rewritten entries, which addDataInList and
        // recentUserRemove later build on.
        prefs.setModelList(this, "preference_recent_chat_user", recentUserList)
    }

    /**
     * Runs the local reorder first, then, for a chat not already in the list, registers the
     * receiver with the backend once per receiver.
     */
    fun addRecentNewList(newLastMessage: String) {
        prefsSetRecentList(newLastMessage)
        if (!isAlreadyInList) {
            val chatRoomIdList = arrayListOf<String>()
            chatRoomIdList.clear()
            // The stored id list is read up to three times; a null or empty stored list leaves
            // chatRoomIdList empty.
            if (sharedPrefs!!.getStringList(this, "preference_chat_room_id_list") != null) {
                val listChatRoom = sharedPrefs!!.getStringList(this, "preference_chat_room_id_list")
                if (listChatRoom!!.size > 0) {
                    val chatRoomId = sharedPrefs!!.getStringList(this, "preference_chat_room_id_list")
                    chatRoomIdList.addAll(chatRoomId!!)
                }
            }
            LOG.d("RECENT_chat_Room_id" + chatRoomIdList.size)
            // The list holds receiver ids. Example: stored [a, b] with receiver c becomes [a, b,
            // c] and one request is sent; with receiver b nothing is added and no request is sent.
            if (chatRoomIdList.size == 0) {
                chatRoomIdList.add(chatReceiver)
                lastMessage = newLastMessage
                addRecentUser()
            } else {
                // The linear scan stops at the first match, so a receiver already in the list is
                // never added twice.
                var isMatched = false
                if (chatRoomIdList.size > 0) {
                    for (i in 0 until chatRoomIdList.size) {
                        if (chatRoomIdList[i].equals(chatReceiver)) {
                            LOG.d("RECENT_chat_Room_id_" + chatRoomIdList[i])
                            isMatched = true
                            break
                        }
                    }
                }
                if (!isMatched) {
                    LOG.d("RECENT_chat_Room_id_Add")
                    chatRoomIdList.add(chatReceiver)
                    lastMessage = newLastMessage
                    addRecentUser()
                }
            }
            // The list is saved in both branches, including the unchanged case.
            sharedPrefs!!.setStringList(this, "preference_chat_room_id_list", chatRoomIdList)
            LOG.d("RECENT_JSON_OBJECT --> $recetUserJson")
            LOG.d("RECENT_chat_room_list_size " + chatRoomIdList.size)
        }
    }

    /**
     * Sends the receiver and room id to the backend, and queues the request with tag 32 so
     * successTask stores the returned recent list.
     */
    fun addRecentUser() {
        val prefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://www.chatapi.example/api/")
                ?.create(ApiService::class.java)!!
            // Base form fields come from MyConstant.hashMapApi; the chat user and room are added
            // on top.
            val hashMap = MyConstant.hashMapApi(this)
            hashMap["chat_user_id"] = chatReceiver
            // The room id is whatever chatId holds at call time, which can still be empty if no
            // room has been found yet.
            hashMap["room_id"] = chatId.value
            val call = apiService.addRecentUser(
                hashMap,
                "application/x.ew.trade_show_v2+json",
                "Bearer " + prefs.getString(this, "token", "")
            )
            // The call must be handed to the client with setCall before callEnque queues it.
            retrofitClient!!.setCall(call)
            retrofitClient.callEnque(
                this, "",
                false, "", true, 32, this
            )
        } catch (e: Exception) {
            // Any exception while building or queuing the request is only logged, so the caller
            // sees no failure.
            LOG.d("RECENT_CHAT_EXCEPTION --> ${e.printStackTrace()}")
            e.printStackTrace()
        }
    }

    /**
     * Queues the block request for chatReceiver with tag 36; a successful reply stores the block
     * list and closes the chat.
     */
    fun blockUser() {
        val prefs = MySharedPrefs(this)
        try {
            val retrofitClient = RetrofitClient.getInstance()
            val apiService = retrofitClient?.api("https://www.chatapi.example/api/")
                ?.create(ApiService::class.java)!!

            LOG.d("URL --> https://www.chatapi.example/api/user/${chatReceiver}")
            val call = apiService.blockUser(MyConstant.hashMapApi(this), chatReceiver, "0", "application/x.ew.trade_show+json",
                "Bearer " + prefs.getString(
                    this,
                    "token",
                    ""
                )
            )
            retrofitClient!!.setCall(call)
            // The progress dialog is shown before the request is queued.
            Utility.showProgressDialog(this, "")
            retrofitClient.callEnque(
                this, "",
                true, "", true, 36, this
            )
        } catch (e: Exception) {
            LOG.d("RECENT_CHAT_EXCEPTION --> ${e.printStackTrace()}")
            e.printStackTrace()
        }
    }

    /**
     * Queues the report request for chatReceiver with tag 37; the reply only produces a toast.
     */
    fun reportUser() {
        val prefs = MySharedPrefs(this)
        val retrofitClient = RetrofitClient.getInstance()
        val apiService = retrofitClient?.api("https://www.chatapi.example/api/")?.create(
            ApiService::class.java
        )!!
        val call = apiService.reportUser(MyConstant.hashMapApi(this), chatReceiver, "application/x.ew.trade_show+json",
                "Bearer " + prefs.getString(this, "token", ""))
        retrofitClient!!.setCall(call)
        retrofitClient.callEnque(
            this, "",
            false, "", true, 37, this
        )
    }

    /**
     * Branches on the tag given to callEnque: 32 for add-recent, 36 for block and 37 for report.
     * Any other tag is only logged.
     */
    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Chat_RECENT_USER --> $result")
        LOG.d("Chat_RECENT_USER --> $response_code")
        if (response_code == 32) {
            try {
                val jsonObject = Gson().fromJson(result, RecentUserList::class.java)
                val isSuccess = jsonObject.success
                val errorCode = jsonObject.errorcode
                val message = jsonObject.message
                newRecentList.clear()
                // A missing success flag makes the !! throw inside the try, so the reply is only
                // logged.
                if (isSuccess!!) {
                    val data = jsonObject.data
                    newRecentList.addAll(data)
                    // With no stored recent list, the whole returned list is stored with each
                    // entry given the saved lastMessage. Otherwise only this chat's entry is
                    // merged through addDataInList.
                    if (sharedPrefs!!.getModelList<RecentUserList.UserData>(this, "preference_recent_chat_user").size == 0) {
                        val currentTimeSimpleFormat =
                            SimpleDateFormat(
                                getString(R.string.output_date_format),
                                Locale.getDefault()
                            )
                        val currentTime = currentTimeSimpleFormat.format(Date())
                        for (i in newRecentList.indices) {
                            newRecentList[i].lastMessage = lastMessage
                            LOG.d("LAST_MESSAGE " + newRecentList[i].lastMessage)
                        }
                        sharedPrefs!!.setModelList(
                            this,
                            "preference_recent_chat_user",
                            newRecentList
                        )
                    } else
                        addDataInList()
                } else {
                    // session expired: log out but keep the remembered login and firebase token
                    if (errorCode == 99) {
                        Utility.showToast(this, message!!)
                        val intent =
                            Intent(this, LoginActivity::class.java)
                        val firebaseToken = sharedPrefs!!.getString(
                            this,
                            "firebase_token",
                            ""
                        )!!
                        val rememberStatus =
                            sharedPrefs!!.getBoolean(this, "remember_login", false)
                        val rememberEmail = sharedPrefs!!.getString(
                            this,
                            "remember_email",
                            ""
                        )!!
                        val rememberPwd = sharedPrefs!!.getString(this, "remember_pwd", "")!!
                        sharedPrefs!!.sharedPrefClear(this)
                        if (rememberStatus) {
                            sharedPrefs!!.setString(this, "remember_email", rememberEmail)
                            sharedPrefs!!.setString(this, "remember_pwd", rememberPwd)
                            sharedPrefs!!.setBoolean(this, "remember_login", rememberStatus)
                        }
                        sharedPrefs!!.setString(this, "firebase_token", firebaseToken)
                        // NEW_TASK together with CLEAR_TASK removes the existing activities, so
                        // the login screen starts a fresh task.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                LOG.d("Chat_User_MESSAGE -->  ${e.message}")
                e.printStackTrace()
            }
        }
        if (response_code == 36) {
            try {
                val jsonObject = Gson().fromJson(result, BlockUserList::class.java)
                val isSuccess = jsonObject.success
                val errorCode = jsonObject.errorcode
                val message = jsonObject.message
                // The server message is toasted for both success and failure; a null message
                // throws and is caught below.
                Utility.showToast(this, message!!)
                val blockUserList = ArrayList<Any?>()
                if (isSuccess!!) {
                    val data = jsonObject.data
                    blockUserList.clear()
                    blockUserList.addAll(data!!)
                    // The returned list replaces the stored block list before the receiver is
                    // removed from the recent list.
                    sharedPrefs!!.setModelList(this, "preference_blockuser_list", blockUserList)
                    recentUserRemove()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (response_code == 37) {
            try {
                val jsonObject = Gson().fromJson(result, BlockReport::class.java)
                val isSuccess = jsonObject.success
                val errorCode = jsonObject.errorcode
                val message = jsonObject.message
                Utility.showToast(this, message!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Failures for all three tags are only logged; nothing is shown to the user.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("FAIL_MESSAGE --> $message")
    }

    /**
     * Puts the receiver's entries from the server reply at the top of recentUserList with the
     * saved lastMessage, then stores the list. If several entries match, each goes to index 0, so
     * the last match ends up first.
     */
    fun addDataInList() {
        val currentTimeSimpleFormat =
            SimpleDateFormat(
                getString(R.string.output_date_format),
                Locale.getDefault()
            )
        val currentTime = currentTimeSimpleFormat.format(Date())
        for (i in newRecentList.indices) {
            if (chatReceiver == newRecentList[i].user_id) {
                newRecentList[i].lastMessage = lastMessage
                LOG.d("LAST_MESSAGE " + newRecentList[i].lastMessage)
                recentUserList.add(0, newRecentList[i])
            }
        }
        sharedPrefs!!.setModelList(this, "preference_recent_chat_user", recentUserList)
    }

    /**
     * Removes the first entry whose user_id equals chatReceiver from whatever recentUserList
     * currently holds, saves the list and closes the chat.
     */
    fun recentUserRemove() {
        for (i in recentUserList.indices) {
            if (chatReceiver == recentUserList[i].user_id) {
                recentUserList.removeAt(i)
                // Stopping after the first removal avoids walking indices that shifted after
                // removeAt.
                break
            }
        }
        sharedPrefs!!.setModelList(this, "preference_recent_chat_user", recentUserList)
        finish()
    }
}
