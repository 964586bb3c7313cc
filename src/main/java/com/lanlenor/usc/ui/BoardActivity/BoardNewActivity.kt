/*
 * Renders the message board screen and posts to it, keeping board data in file-level state that
 * Firebase listeners fill and Compose reads. BoardNewScreen loads the block list, marks the user
 * online and watches the board node's child count. Once any child exists, it listens to the newest
 * 100 messages and then hands over to BoardNewMessageContent. That composable shows the list
 * inside a pull-to-refresh container and, when posting is allowed, a compose bar with image
 * preview, tag suggestions and a reply preview. NconfigCloudinary uploads a picked image and
 * pushes the message, NonLoadMoreMessage pages older messages by key, and getPrefsBlockList marks
 * messages from blocked senders.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.imageResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.BlockReport.BlockUserList
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.ui.theme.chatReceiverBG
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.MessageSendBg
import com.cloudinary.Cloudinary
import com.cloudinary.utils.ObjectUtils
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.internal.LinkedTreeMap
import com.skydoves.landscapist.glide.GlideImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Gate for NonLoadMoreMessage: while false, that function does nothing.
 */
var NisLoad = false
var NboardList = ArrayList<Boards>()
/**
 * Snapshot state list, so composables that read it recompose when messages are added, removed or
 * replaced; getPrefsBlockList mutates its items' isBlocked flags in place.
 */
var NboardMessageList = mutableStateListOf<Boards>()
var NtagUsersList = mutableStateListOf<String>()
var NtagFilterList = mutableStateListOf<String>()
var NBlockUserList = ArrayList<BlockUserList.BlockUsersData>()
/**
 * Created when this file's top-level state is first initialised, so FirebaseDatabase.getInstance()
 * runs at that point; every read, listener and push in this file goes through this one reference.
 */
val NdbBoard = FirebaseDatabase.getInstance().getReference("/USCDB/board")
/**
 * Picked gallery image; while non-null the compose bar shows a 200dp preview of it with a close
 * button that sets it back to null.
 */
var NimageUri = mutableStateOf<Uri?>(null)
/**
 * Current compose-bar text; NconfigCloudinary reads it as the message text and then resets it to
 * empty.
 */
var NmessageState = mutableStateOf("")
var isMatch = mutableStateOf(false)
var isReply = mutableStateOf(false)
/**
 * The reply fields below are plain strings, not Compose state, so writing them alone does not
 * redraw the reply preview; it picks them up when isReply.value changes and recomposes that block,
 * so they need to be set before isReply is turned on.
 */
var message = ""
var replyMessage = ""
var replyImage = ""
var replyMessageId = ""
var replySenderId = ""
var replyUserName = ""
/**
 * Filled from the "old_board_user_id" preference by NonLoadMoreMessage and used as the exclusive
 * upper key bound for loading older messages.
 */
var NoldestPostId = mutableStateOf("")
var NstorePosId = mutableStateOf("")
/**
 * Child count of the whole board node, written by the count listener in BoardNewScreen; going from
 * 0 to above 0 starts the last-100 listener.
 */
var NboardItemCount = mutableStateOf(0)
/**
 * One-shot flag: the first time the list has items the content scrolls to the bottom and clears
 * this, so later updates do not force the scroll again.
 */
var NboardIsFirst = mutableStateOf(true)

/**
 * Entry composable for the board: loads blocked users, records the screen view, writes "1" under
 * /USCDB/onlineUser/<user_id>, and manages two Firebase listeners with DisposableEffect so they
 * are removed when the screen leaves composition. The block-list load runs on every recomposition,
 * not only the first. It throws if the "user_id" or "preference_is_message_board" preference comes
 * back null because of the !! calls.
 */
@ExperimentalFoundationApi
@Composable
fun BoardNewScreen(){
    val mContext = LocalContext.current
    val activity = LocalContext.current as? Activity
    val mActivity = activity
    val interfaceApi = InterfaceBoardApi(mContext)

    // Unobserved: reading the message list here would recompose this screen, which adds the
    // listeners again, on every delivery.
    Snapshot.withoutReadObservation { getPrefsBlockList(mContext) }
    MyApplication.setScreenTracking(mActivity, "Board", "BoardScreen")

    val date: Date = Calendar.getInstance().time
    val utcCalendar = Calendar.getInstance()
    utcCalendar.timeZone = java.util.TimeZone.getTimeZone("UTC")
    utcCalendar.time = date

    val sharedPrefs = MySharedPrefs(mContext)
    // "N" here enables the compose bar in BoardNewMessageContent; any other value shows the list
    // only.
    val isMessageBlock = sharedPrefs.getString(
        mContext, "preference_is_message_board", "")
    var userId = sharedPrefs.getString(mContext, "user_id", "")

    val refOnlineUser = FirebaseDatabase.getInstance().getReference("/USCDB" + "/onlineUser")
    // Runs on each recomposition, rewriting the same value; the !! throws if the preference
    // returns null.
    refOnlineUser.child(userId!!).setValue("1")

    val valueEventListener = NValueEvent(mContext)
    val valueEventListenerOld = NNewValueEvent(mContext)
    // Receives the full board node on every change but keeps only its child count, e.g. 250
    // children gives NboardItemCount = 250; a cancelled read shows a connection-error toast.
    val valueEventListenerMoreUp = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            NboardItemCount.value = dataSnapshot.childrenCount.toInt()
            LOG.d("Board_data_snapshot ${NboardItemCount.value}")
        }
        override fun onCancelled(databaseError: DatabaseError) {
            Toast.makeText(mContext,R.string.error_could_not_connect, Toast.LENGTH_SHORT).show()
        }
    }
    // Keyed on Unit, so the count listener is added once when the screen enters composition and
    // removed when it leaves.
    DisposableEffect(Unit) {
        NdbBoard.addValueEventListener(valueEventListenerMoreUp)
        onDispose { NdbBoard.removeEventListener(valueEventListenerMoreUp) }
    }
    // Keying the next effect on this Boolean restarts it only when the board crosses between empty
    // and non-empty, not on every count change.
    val hasItems = NboardItemCount.value >0
    DisposableEffect(hasItems) {
        if (hasItems) {
            NdbBoard.limitToLast(100).addValueEventListener(valueEventListener)
        } //last 100 messages
        // The same limitToLast(100) query is rebuilt to detach the listener; removal is skipped
        // when hasItems was false because nothing was attached.
        onDispose { if (hasItems) NdbBoard.limitToLast(100).removeEventListener(valueEventListener) }
    }

    BoardNewMessageContent(isMessageBlock!!, valueEventListenerOld, interfaceApi)
}

 /**
  * Loads the page before the oldest shown message when NisLoad is true:
  * orderByKey().endBefore(oldest).limitToLast(100) returns up to 100 children whose keys sort
  * strictly before that key, taking the 100 closest to it. Because push keys are time-ordered,
  * this means the 100 messages posted just before it. The listener is added with
  * addValueEventListener, so it keeps receiving updates for that range after the first delivery.
  */
 fun NonLoadMoreMessage( context: Context, valueEventListener: NNewValueEvent) {
     if (NisLoad) {
         val sharedPrefs = MySharedPrefs(context)
         NoldestPostId.value = sharedPrefs.getString(context, "old_board_user_id", "").toString()
         NstorePosId.value = sharedPrefs.getString(context, "stored_board_user_id","").toString()

         NdbBoard.orderByKey().endBefore(NoldestPostId.value).limitToLast(100)
             .addValueEventListener(valueEventListener)
     }
}

/**
 * Reports whether the list is moving toward its start by comparing the current position with the
 * one seen at the last evaluation. A change in first visible index decides it, e.g. 5 to 3 gives
 * true and 3 to 5 gives false. With the same index the pixel offset decides, e.g. 40 to 20 gives
 * true, 20 to 40 gives false, and an unchanged offset counts as up. The remembered values are
 * keyed on the list state, so a new state starts fresh.
 */
@Composable
private fun isScrollingUp(state: LazyListState): Boolean {
    val previousIndex = remember(state){ mutableStateOf(state.firstVisibleItemIndex) }
    var previousScrollOffset = remember(state) { mutableStateOf(state.firstVisibleItemScrollOffset) }
    val derivedState = remember(state) {

        derivedStateOf {
            val result = if (previousIndex.value != state.firstVisibleItemIndex) {
                previousIndex.value > state.firstVisibleItemIndex
            } else {
                previousScrollOffset.value >= state.firstVisibleItemScrollOffset
            }

            previousIndex.value = state.firstVisibleItemIndex
            previousScrollOffset.value = state.firstVisibleItemScrollOffset
            result
        }
    }
    return derivedState.value
}

/**
 * Board body: authenticates with Firebase if not yet done, scrolls once to the newest message,
 * shows the list under SwipeRefresh and, when isMessageBlock is "N", the compose bar. The remember
 * calls only hold the same global lists, so the UI still reacts to changes made to them from
 * listeners elsewhere.
 */
@ExperimentalFoundationApi
@Composable
fun BoardNewMessageContent(isMessageBlock: String, valueEventListener: NNewValueEvent, interfaceApi: InterfaceBoardApi) {
    val listState = rememberLazyListState()
    val mContext = LocalContext.current
    val activity = LocalContext.current as? Activity
    val mActivity = activity

    val keyBoardList = remember { NboardMessageList }
    val tagUsersList = remember { NtagUsersList }
    val tagFilterList = remember { NtagFilterList }

    val sharedPrefs = MySharedPrefs(mContext)
    val userId = sharedPrefs.getString(mContext, "user_id","").toString()
    val userName = sharedPrefs.getString(mContext, "full_name","").toString()
    val userPic = sharedPrefs.getString(mContext, "profile_pic","").toString()

    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    val isFireAuthentication = sharedPrefs.getBoolean(mContext,"firebase_auth", false)

    // Sign-in is started on every composition while the network is up and the stored
    // "firebase_auth" flag is false; firebaseAuthenticate flips that flag when the attempt
    // finishes.
    if (Utility.isNetworkAvailable(mContext) && !isFireAuthentication) {
       firebaseAuthenticate(mContext, FirebaseAuth.getInstance())
    }

    var isRefreshing = remember { mutableStateOf(false) }
    var swipeRefreshState = rememberSwipeRefreshState(isRefreshing.value)
    LOG.d("REFRESH --> ${isRefreshing.value}")
    LOG.d("REFRESH --> ${NboardMessageList.size}")

    // The coroutine checks and clears NboardIsFirst before scrolling, so only the first non-empty
    // composition animates to the last index, e.g. 100 loaded messages scroll to index 99.
    if (NboardMessageList.size > 0)
        scope.launch {
            if (NboardIsFirst.value) {
                NboardIsFirst.value = false
                listState.animateScrollToItem(NboardMessageList.size -1)
            }
        }
    var imgBitmap : Bitmap? = null
    // A plain holder kept across recompositions: writing its element does not trigger
    // recomposition, and the send action receives the holder itself rather than a copy of the
    // string.
    val filepath = remember { Ref.ObjectRef<String>().apply { element = "" } }
    val imagePath = remember { mutableStateOf<Uri?>(null) }

    // User image pick from gallery
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        // GetContent yields null when the picker is cancelled, leaving the previous image
        // untouched. Otherwise the Uri goes into NimageUri so the preview appears, and the bitmap
        // is decoded and saved through Utility.saveImage, whose result becomes the path the send
        // action gets through filepath.
        if (it != null) {
            NimageUri.value = it
            imgBitmap = MediaStore.Images.Media.getBitmap(mContext.contentResolver, NimageUri.value!!)
            ByteArrayOutputStream().toByteArray()
            filepath.element = Utility.saveImage(mContext, imgBitmap!!).toString()
            LOG.d("Update_save_image -->"+filepath)
        }
    }

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (cl1, cl2) = createRefs()

        Column(Modifier.constrainAs(cl1){},verticalArrangement = Arrangement.Top) {
            // A pull sets isRefreshing to true, which also disables further swipes until something
            // resets it; the flag is handed to the list content so it can act on the refresh.
            SwipeRefresh(state = swipeRefreshState, onRefresh = { isRefreshing.value = true }, swipeEnabled = !isRefreshing.value) {
                // BoardNewMessageListContent returns a composable lambda, and the trailing ()
                // invokes it immediately inside the SwipeRefresh content.
                BoardNewMessageListContent(isMessageBlock, listState, keyBoardList, userId, interfaceApi, mContext, valueEventListener, scope, isRefreshing)()
            }
        }
        // Case-insensitive, so "n" also shows the compose bar; any other value, including the
        // empty default, hides it.
        if (isMessageBlock.equals("N", ignoreCase = true)) {
            Box( modifier = Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                .constrainAs(cl2) { top.linkTo(cl1.bottom) }, contentAlignment = Alignment.BottomCenter ){
                        Column( verticalArrangement = Arrangement.Top ) {
                            //Gallery Selected Image
                            if (NimageUri.value != null) {
                                Box(
                                    modifier = Modifier
                                        .height(200.dp)
                                        .background(chatReceiverBG),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    GlideImage(
                                        imageModel = NimageUri.value!!,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(2.dp)
                                            .clip(RoundedCornerShape(5.dp)),
                                        error = ImageBitmap.imageResource(R.drawable.placehoder_image)
                                    )
                                    Image(
                                        painter = painterResource(R.drawable.iv_close_white),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .clickable {
                                                NimageUri.value = null
                                            })
                                }
                            }

                            // With a match, text that is exactly "@" shows the full user list; any
                            // other text shows the filtered list, and only when it has at least
                            // one entry.
                            if (isMatch.value) {
                                if (NmessageState.value == "@") {
                                    Card( modifier = Modifier.wrapContentHeight()
                                    ) {
                                        Column { TagUserListColumn(tagUsersList) } //get user list
                                    }
                                } else {
                                    if (tagFilterList.size > 0) {
                                        Card( modifier = Modifier.wrapContentHeight()
                                        ) {
                                            Column { TagFilterListColumn(tagFilterList) }
                                        }
                                    }
                                }
                            }

                            //Chat message Reply
                            Column(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(30.dp))
                                    .background(MessageSendBg)
                                    .fillMaxWidth()
                                    .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                // The sender name, image and text rows each appear only when their
                                // string is non-blank after trimming, so a reply to an image-only
                                // message shows just the name and the 100dp thumbnail.
                                if (isReply.value) {
                                    Box(
                                        modifier = Modifier
                                            .wrapContentHeight()
                                            .fillMaxWidth()
                                            .padding(8.dp)
                                            .background(chatReceiverBG),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        Column() {
                                            if (replyUserName.trim().length > 0) {
                                                Text(
                                                    text = replyUserName,
                                                    fontWeight = FontWeight.Normal,
                                                    fontSize = 10.sp,
                                                    textAlign = TextAlign.Start
                                                )
                                            }
                                            if (replyImage.trim().length > 0) {
                                                GlideImage(
                                                    imageModel = replyImage,
                                                    modifier = Modifier
                                                        .width(100.dp)
                                                        .height(100.dp)
                                                        .clickable(
                                                            interactionSource = remember { MutableInteractionSource() },
                                                            indication = null
                                                        ) {},
                                                    error = ImageBitmap.imageResource(R.drawable.placehoder_image),
                                                )
                                            }
                                            if (replyMessage.trim().length > 0) {
                                                Text(
                                                    text = replyMessage,
                                                    fontWeight = FontWeight.Normal,
                                                    fontSize = 12.sp,
                                                    textAlign = TextAlign.Start
                                                )
                                            }
                                        }
                                        // Closing only turns isReply off; the reply strings keep
                                        // their values until they are next assigned.
                                        Image(
                                            painter = painterResource(R.drawable.iv_close),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .height(15.dp)
                                                .width(15.dp)
                                                .padding(2.dp)
                                                .align(Alignment.TopEnd)
                                                .clickable { isReply.value = false }
                                        )
                                    }
                                    Divider(
                                        color = Color.Black,
                                        thickness = 0.8.dp
                                    )
                                }

                                Row(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(30.dp))
                                        .background(MessageSendBg)
                                        .fillMaxWidth()
                                        .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Each edit goes through the listener built by
                                    // MessageChangeListener with the screen's scope and list
                                    // state; on focus the requester asks enclosing scrollable
                                    // parents to bring the field into view.
                                    BasicTextField(
                                        value = NmessageState.value,
                                        onValueChange = MessageChangeListener(scope, listState),
                                        modifier = Modifier
                                            .padding(start = 10.dp, top = 8.dp, end = 10.dp, bottom = 0.dp)
                                            .height(28.dp)
                                            .weight(5f)
                                            .bringIntoViewRequester(bringIntoViewRequester)
                                            .onFocusEvent() {
                                                if (it.isFocused) {
                                                    scope.launch {
                                                        bringIntoViewRequester.bringIntoView()
                                                    }
                                                }
                                            },
                                        textStyle = TextStyle(
                                            color = colorPrimaryDark,
                                            fontSize = 15.sp,
                                            textAlign = TextAlign.Start
                                        ),
                                        singleLine = false,
                                        maxLines = 1,
                                        decorationBox = { innerTextField -> innerTextField() }
                                    )

                                    Image(painterResource(R.drawable.ic_chat_image),
                                        "",
                                        alignment = Alignment.TopEnd,
                                        modifier = Modifier
                                            .weight(0.5f)
                                            .clickable {
                                                launcher.launch("image/*")
                                            })

                                    // The click handler is produced by NSendMessageAction from the
                                    // current context, image path holder and the user's picture,
                                    // id and name read from preferences in this composition.
                                    Image(painterResource(R.drawable.message_send),
                                        "",
                                        alignment = Alignment.Center,
                                        modifier = Modifier
                                            .clickable(onClick = NSendMessageAction(mContext, filepath, userPic, userId, userName))
                                            .width(25.dp)
                                            .height(25.dp)
                                            .weight(0.7f))
                                }
                            }
                        }
                    }
        }
    }
}

/**
 * Signs in to Firebase with the email and password stored as string resources. The result is
 * recorded in the "firebase_auth" preference: true on success, false on failure, so a later
 * composition with network retries. The completion callback runs asynchronously, after this
 * function has returned.
 */
private fun firebaseAuthenticate(context: Context, auth: FirebaseAuth) {
    val sharedPrefs = MySharedPrefs(context)
    LOG.d("Create_user_with_email --> "+ context.getString(R.string.firebase_auth_email))

    auth.signInWithEmailAndPassword(context.getString(R.string.firebase_auth_email),
        context.getString(R.string.firebase_auth_password))
        .addOnCompleteListener(
        ) { task ->
            if (task.isSuccessful) {
                LOG.d("Create_user_with_email")
                val currentUser = auth.currentUser
                sharedPrefs.setBoolean(context, "firebase_auth", true)
                // currentUser is expected non-null after a successful sign-in; the !! would throw
                // otherwise.
                LOG.d("USER --> ${currentUser!!.displayName}")
                LOG.d("USER --> ${currentUser!!.email}")
                LOG.d("USER_UID --> ${currentUser!!.uid}")
            } else {
                LOG.d("Create_user_with_Email:failure"+ task.exception)
                sharedPrefs.setBoolean(context, "firebase_auth", false)
            }
        }
}

/**
 * Uploads the file to Cloudinary and then pushes a board message that uses the returned URL as its
 * photo. The upload call blocks until the response arrives, so this must run off the main thread.
 * After the push it clears the picked image, the compose text and the reply flag, so message text
 * is captured into the map before it is reset.
 */
fun NconfigCloudinary(file: File, context: Context) {
    // The same map serves as both the client configuration and the upload options;
    // System.getProperty returns null when "usc.upload.url" is not set, leaving upload_prefix
    // null.
    val config: MutableMap<*, *>? = ObjectUtils.asMap(
        "cloud_name",context.getString(R.string.cloud_name),
        "api_key", context.getString(R.string.cloudinary_key),
        "folder", "usc_Debug/",
        "upload_prefix", System.getProperty("usc.upload.url")
    )
    val cloudinary = Cloudinary(config)
    val results = cloudinary.uploader().unsignedUpload(file, context.getString(R.string.cloudinary_upload_preset), config)
    // toString on a missing "url" entry yields the string "null", which would then be stored as
    // photoURL.
    val fileUrl = results["url"].toString()
    val sharedPrefs = MySharedPrefs(context)
    val userPic = sharedPrefs.getString(context, "profile_pic","").toString()
    val userId = sharedPrefs.getString(context, "user_id","").toString()
    val userName = sharedPrefs.getString(context, "full_name","").toString()
    var dateTime = ""
    // Below API 26 java.time is not used and dateTime stays empty, so the stored date is an empty
    // string.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

        val current: LocalDateTime = LocalDateTime.now()
        val instant = current!!.atZone(ZoneId.systemDefault())
        // The local wall-clock time is converted to the same instant in UTC before formatting, so
        // every client writes dates in one zone regardless of device settings.
        val currentUtc = instant.withZoneSameInstant(ZoneId.of("UTC"))
        val offset = currentUtc.toOffsetDateTime()
        val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format))
        dateTime  = offset.format(formatter)
        LOG.d("DATE_TIME --> $dateTime")

    }

    val chat: MutableMap<String?, Any?> = HashMap()
    // Uppercasing affects any letters the resource pattern produces, such as month names or am/pm
    // markers.
    val date = "$dateTime".uppercase()
    chat["date"] = date
    chat["profileURL"] = userPic
    chat["senderId"] = userId

    chat["text"] = NmessageState.value
    chat["photoURL"] = fileUrl
    chat["userName"] = userName

    // replyOf is added only while a reply is active, so plain posts have no such child at all.
    if (isReply.value) {
        val replayOf = Boards.ReplayOf()
        replayOf.messageId = replyMessageId
        replayOf.senderId = replySenderId
        replayOf.text = replyMessage
        replayOf.userName = replyUserName
        replayOf.photoURL = replyImage
        chat["replyOf"] = replayOf
    }

   // push() creates a child with a unique, time-ordered key, which is what lets NonLoadMoreMessage
   // page by key order; setValue writes asynchronously and its result is not observed here.
   NdbBoard.push().setValue(chat)
    NimageUri.value = null
    NmessageState.value = ""
    isReply.value = false
    LOG.d("File_url $chat")
}

/**
 * Rebuilds NBlockUserList from the "preference_blockuser_list" preference, then sets isBlocked on
 * each board message whose senderId matches any blocked user's block_user_id. For example, with
 * blocked ids [a, b] a message from b becomes blocked and one from c becomes unblocked. When the
 * block list is empty, the message flags are left as they were.
 */
fun getPrefsBlockList(mContext: Context){
    val sharedPrefs = MySharedPrefs(mContext)
    // Cleared first so repeated calls replace the list instead of appending duplicates.
    NBlockUserList.clear()
    val blockUserCount = sharedPrefs.getModelList<BlockUserList.BlockUsersData>(mContext, "preference_blockuser_list").size
    for (pos in 0 until blockUserCount) {
        // Gson deserialises the generic list elements as LinkedTreeMap rather than BlockUsersData,
        // so each entry is cast and copied field by field; the list is read again from preferences
        // for every index.
        val blockDetails = sharedPrefs.getModelList<BlockUserList.BlockUsersData>(
            mContext,
            "preference_blockuser_list"
        )[pos] as LinkedTreeMap<*, *>

        //UserBlock Details
        val blockUserData = BlockUserList.BlockUsersData()
        // toString on a missing key stores the text "null" rather than leaving the field empty.
        blockUserData.userName = blockDetails["userName"].toString()
        blockUserData.block_user_id = blockDetails["block_user_id"].toString()
        blockUserData.name = blockDetails["name"].toString()
        blockUserData.profile_pic = blockDetails["profile_pic"].toString()

        NBlockUserList.add(blockUserData)
    }

    // Setting isBlocked status for all boardmessages if available in the blockuser list
    for (pos in 0 until NboardMessageList.size) {
        if (NBlockUserList.size > 0) {
            var blocked = false
            for (pos_in in 0 until NBlockUserList.size) {
                // Every blocked entry is checked without stopping early, so duplicate ids in the
                // block list still give the same result.
                if (NboardMessageList[pos].senderId == NBlockUserList[pos_in].block_user_id) {
                    blocked = true
                }
            }
            // Assigning the property mutates the Boards object in place rather than replacing the
            // list element.
            NboardMessageList[pos].isBlocked = blocked
        }
    }
}
