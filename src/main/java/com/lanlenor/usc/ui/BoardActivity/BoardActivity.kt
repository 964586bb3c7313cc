/*
 * Shows a message board stored under one Firebase Realtime Database node. A count listener, a
 * query for the latest posts and a paging query all feed the shared boardMessageList, which the
 * LazyColumn draws. The board state is top-level rather than remembered, so it survives
 * recomposition and is shared by BoardScreen, BoardMessageContent and configCloudinary: the list,
 * draft text, picked image Uri, paging keys and first-scroll flag. When posting is enabled, Send
 * either pushes a text post directly or uploads the saved image through Cloudinary on a background
 * thread and then pushes the post with the returned URL.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.ui.theme.chatReceiverBG
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.MessageSendBg as messageSendBg
import com.cloudinary.Cloudinary
import com.cloudinary.utils.ObjectUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Gates paging: the top-of-list check in BoardMessageContent and onLoadMoreMessage both do nothing
 * while this is false.
 */
var isLoad = false
/**
 * In this file it is read only by the input's focus handler, which jumps to the newest post when
 * it holds more than 3 entries.
 */
var boardList = arrayListOf<Boards>()
/**
 * Snapshot state list, so any listener that adds posts here makes the LazyColumn recompose;
 * BoardMessageContent remembers this same instance.
 */
var boardMessageList = mutableStateListOf<Boards>()
/**
 * Every board read and write here goes through this reference: the count listener, the
 * latest-posts query, the paging query and push() of new posts.
 */
val dbBoard: DatabaseReference =
    FirebaseDatabase.getInstance().getReference("/USCDB/board")
/**
 * A non-null value shows the preview and sends Send down the upload path; it is reset to null once
 * a post is pushed.
 */
var imageUri = mutableStateOf<Uri?>(null)
/**
 * Bound to the text field and also read by configCloudinary when it builds an image post, so the
 * post carries whatever text is in the field when the upload finishes.
 */
var messageState = mutableStateOf("")
/**
 * The endBefore bound for paging, reloaded from preferences on every onLoadMoreMessage call.
 */
var oldestPostId = mutableStateOf("")
var storePosId = mutableStateOf("")
/**
 * Child count of the board node; the latest-posts query is attached only while this is above zero.
 */
var boardItemCount = mutableStateOf(0)
/**
 * Stays true until the first scroll to the newest post succeeds or the focus handler scrolls;
 * while true, every recomposition schedules another delayed scroll.
 */
var boardIsFirst = mutableStateOf(true)

/**
 * Marks the user online, ties the board listeners to this composable's time in composition, and
 * hands the posting flag and paging listener to BoardMessageContent.
 */
@Composable
fun BoardScreen() {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val date = Calendar.getInstance().time
    val cal = Calendar.getInstance()
    cal.timeZone = TimeZone.getTimeZone("UTC")
    cal.time = date

    val prefs = MySharedPrefs(context)
    val messageBlock =
        prefs.getString(context, "preference_is_message_board", "")
    // The !! on the next line throws if the stored user id comes back null.
    val chatUserId = prefs.getString(context, "user_id", "")

    val dbRef =
        FirebaseDatabase.getInstance().getReference("/USCDB/onlineUser")
    // Sits in the composable body rather than an effect, so the online flag is written again on
    // every recomposition of BoardScreen.
    dbRef.child(chatUserId!!).setValue("1")
    // Both listeners are new instances on each recomposition; valueEventListener serves the
    // latest-posts query and newValueEventListener is passed down for paging.
    val valueEventListener: ValueEventListener = ValueEvent(context)
    val newValueEventListener = NewValueEvent(context)

    // Keeps boardItemCount equal to the board node's child count; if the read is cancelled, it
    // shows a connection-error toast.
    val firstValueEventListener = object :
        ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            boardItemCount.value = dataSnapshot.childrenCount.toInt()
            LOG.d("Board_data_snapshot ${boardItemCount.value}")
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Toast.makeText(context, R.string.error_could_not_connect, Toast.LENGTH_SHORT
            ).show()
        }
    }
    // The Unit key attaches the listener once when the screen enters composition and removes it in
    // onDispose when the screen leaves, so it does not outlive the screen.
    DisposableEffect(Unit) {
        dbBoard.addValueEventListener(firstValueEventListener)
        onDispose { dbBoard.removeEventListener(firstValueEventListener) }
    }

    // Example: on an empty board the count is 0 and no query runs; when the first post arrives the
    // count becomes 1, this branch enters composition and its effect attaches the query. If the
    // count falls back to 0, the branch leaves and onDispose detaches it.
    if (boardItemCount.value > 0) {
        DisposableEffect(Unit) {
            val MESSAGES_LIMIT = 7
            // Limits the query to the last 7 children in key order; with 10 posts only the newest
            // 7 are delivered, and older ones come through paging.
            val query = dbBoard.limitToLast(MESSAGES_LIMIT)
            query.addValueEventListener(valueEventListener)
            onDispose { query.removeEventListener(valueEventListener) }
        }
    }

    // The !! throws if the posting preference comes back null.
    BoardMessageContent(messageBlock!!, newValueEventListener)
}

/**
 * Loads the oldest loaded key from preferences and asks for the 7 posts just before it. Example:
 * with keys k1..k10 and k4 the oldest loaded, endBefore(k4).limitToLast(7) yields only k1..k3.
 */
private fun onLoadMoreMessage(context: Context, valueEventListener: NewValueEvent) {
    if (isLoad) {
        val prefs = MySharedPrefs(context)
        oldestPostId.value =
            prefs.getString(context, "old_board_user_id", "").toString()
        storePosId.value =
            prefs.getString(context, "stored_board_user_id", "").toString()
        val query = dbBoard
            .orderByKey()
            .endBefore(oldestPostId.value)
            .limitToLast(7)
        query.addValueEventListener(valueEventListener)
    }
}
/**
 * Reports whether the list moved toward its start since the last read. It compares the first
 * visible index first, then the pixel offset within that item, and stores both for the next read.
 * Example: index 5 to 3 gives true; same index with offset 120 to 80 gives true. An unchanged
 * position also gives true because of >=.
 */
@Composable
private fun isScrollingUp(state: LazyListState): Boolean {
    var previousIndex by remember(state) { mutableStateOf(state.firstVisibleItemIndex) }
    var previousScrollOffset by remember(state) { mutableStateOf(state.firstVisibleItemScrollOffset) }
    return remember(state) {
        derivedStateOf {
            if (previousIndex != state.firstVisibleItemIndex) {
                previousIndex > state.firstVisibleItemIndex
            } else {
                previousScrollOffset >= state.firstVisibleItemScrollOffset
            }.also {
                previousIndex = state.firstVisibleItemIndex
                previousScrollOffset = state.firstVisibleItemScrollOffset
            }
        }
    }.value
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BoardMessageContent(
    messageBlock: String,
    valueEventListener: NewValueEvent
) {
    val listState = rememberLazyListState()
    val context = LocalContext.current
    // Remembers the shared global list itself, not a copy, so posts added by the listeners appear
    // without further wiring.
    val records = remember { boardMessageList }

    val prefs = MySharedPrefs(context)
    val chatUserId =
        prefs.getString(context, "user_id", "").toString()
    val profileImage =
        prefs.getString(context, "profile_pic", "").toString()
    // Used by the text field's focus handler to bring the input back into view after it gains
    // focus.
    val focusRequester = remember { BringIntoViewRequester() }

    val coroutineScope = rememberCoroutineScope()
    LOG.d("Scroll -->${isScrollingUp(listState)}")

    LOG.d("Scroll -->${boardIsFirst.value}")
    // Each coroutine waits 300 ms so the list can lay out, then scrolls to the last item. If the
    // list is still empty, the flag stays true and the next recomposition tries again.
    if (boardIsFirst.value) {
        coroutineScope.launch {
            delay(300)
            if (boardMessageList.size > 0) {
                listState.animateScrollToItem(boardMessageList.size - 1)
                boardIsFirst.value = false
            }
        }

    }

    LOG.d("TOTAL_ITEM_COUNT-->${listState.firstVisibleItemIndex}")
    LOG.d("TOTAL_ITEM_COUNT-->${listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index}")
    LOG.d("TOTAL_ITEM_COUNT_VISIBLE_ITEM_LAST -->${listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index}")

    LOG.d("TOTAL_ITEM_COUNT_First-->${boardIsFirst.value}")
    LOG.d("TOTAL_ITEM_COUNT_SCROLL-->${listState.isScrollInProgress}")

    // Because isScrollingUp is true for an unmoved list, a list resting at item 0 with isLoad set
    // requests older posts on every recomposition.
    if (isScrollingUp(listState)) {
        val indexItem = listState.layoutInfo.visibleItemsInfo.firstOrNull()
        if (indexItem?.index == 0 && isLoad) {
            onLoadMoreMessage(context, valueEventListener)
        }
    }
    // Holds the path returned by Utility.saveImage; Send builds the upload File from it.
    var filepath by remember { mutableStateOf("") }
    var imgBitmap: Bitmap? = null
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    // GetContent returns the chosen content Uri. The Uri is stored before the null check, so
    // cancelling the picker also clears a previously picked image and its preview.
    val launcher1 =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            imageUri.value = uri
            // Picker was cancelled, nothing to load
            if (uri == null) return@rememberLauncherForActivityResult
            LOG.d("Update_Image_Uri: " + imageUri.value!!.path)
            // Decodes the full image through the content resolver, then Utility.saveImage writes
            // it out and returns the path used for the upload.
            imgBitmap = MediaStore.Images.Media.getBitmap(
                context.contentResolver, imageUri.value!!
            )
            val bytes = ByteArrayOutputStream().toByteArray()
            filepath = Utility.saveImage(context, imgBitmap!!)
                .toString()
            LOG.d("Update_save_image -->$filepath")
        }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {

        val (boardListRef, messageBox) = createRefs()
        Column(
            modifier = Modifier
                .constrainAs(boardListRef, FillParentConstraints)
        ) {
            LazyColumn(
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = if (messageBlock.equals("Y", true)) 101.dp else 60.dp
                ),
                state = listState,
                content = LazyMessageList(records, chatUserId, messageBlock)
            )
        }
        // The input area is composed only when the posting preference equals "Y", compared
        // case-insensitively.
        if (messageBlock.equals("Y", true)) {
            Box(
                modifier = Modifier
                    .padding(
                        start = 15.dp,
                        top = 0.dp,
                        end = 15.dp,
                        bottom = 0.dp
                    )
                    .constrainAs(messageBox, ChatInputConstraints(boardListRef)),
                contentAlignment = Alignment.BottomCenter
            ) {
                Column {
                    // Shows a 200 dp preview of the picked image, with the placeholder drawable if
                    // Glide fails to load it.
                    if (imageUri.value != null) {
                        Box(
                            modifier = Modifier
                                .height(200.dp)
                                .background(chatReceiverBG),
                            contentAlignment = Alignment.TopStart
                        ) {
                            GlideImage(
                                imageModel =
                                imageUri.value!!,
                                error = ImageBitmap.imageResource(id = R.drawable.placehoder_image),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(2.dp)
                                    .clip(RoundedCornerShape(5.dp))
                            )

                            Image(
                                painter = painterResource(id = R.drawable.iv_cancel),
                                contentDescription = "", modifier = Modifier
                                    .align(
                                        Alignment.TopEnd
                                    )
                            )
                        }
                    }
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(30.dp))
                            .background(messageSendBg)
                            .fillMaxWidth()
                            .padding(
                                start = 8.dp,
                                top = 0.dp,
                                end = 8.dp,
                                bottom = 0.dp
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BasicTextField(
                            modifier = Modifier
                                .padding(
                                    start = 10.dp,
                                    top = 8.dp,
                                    end = 10.dp,
                                    bottom = 0.dp
                                )
                                .height(28.dp).weight(5f).bringIntoViewRequester(focusRequester)
                                .onFocusEvent {
                                    // The 150 ms delay lets the keyboard start opening before the
                                    // field is brought into view. The list then jumps to the last
                                    // item of boardMessageList and clears boardIsFirst so the
                                    // startup scroll stops.
                                    if (it.isFocused) {
                                        coroutineScope.launch {
                                            kotlinx.coroutines.delay(150)
                                            focusRequester.bringIntoView()
                                            if (boardList.size > 3) {
                                                listState.scrollToItem(
                                                    boardMessageList.size - 1
                                                )
                                                boardIsFirst.value = false
                                            }
                                        }
                                    }
                                },
                            value = messageState.value,
                            onValueChange = { messageState.value = it },
                            textStyle = TextStyle(
                                color = colorPrimary,
                                fontSize = 15.sp,
                                textAlign = TextAlign.Start
                            ),
                            maxLines = 1,
                            singleLine = false,
                            decorationBox = { innerTextField ->
                                innerTextField()
                            }
                        )

                        Image(
                            painter = painterResource(id = R.drawable.ic_chat_image),
                            contentDescription = "",
                            modifier = Modifier
                                .weight(0.5f)
                                .clickable(onClick = {
                                    launcher1.launch("image/*")
                                }), alignment = Alignment.TopEnd
                        )
                        // Send does nothing when the text is empty and no image is picked. With an
                        // image, the post is written later by configCloudinary; otherwise it is
                        // written here at once.
                        Image(
                            painter = painterResource(id = R.drawable.message_send),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable(onClick = {

                                    if (messageState.value.isNotEmpty() || imageUri.value != null) {
                                        if (imageUri.value != null) {
                                            // Upload runs off the main thread
                                            val file = File(filepath)
                                            // unsignedUpload is a blocking network call, so it
                                            // runs on a plain thread. On any exception the failure
                                            // is only logged, and no post is pushed and neither
                                            // the draft nor the preview is cleared.
                                            Thread {
                                                try {
                                                    configCloudinary(file, context)
                                                } catch (e: Exception) {
                                                    LOG.d("Upload_failed ${e.message}")
                                                }
                                            }.start()
                                        } else {
                                            // On API 26 and above, the current instant is
                                            // converted to UTC and formatted with the pattern from
                                            // resources; older devices store an empty date.
                                            val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                LocalDateTime.now()
                                                    .atZone(ZoneId.systemDefault())
                                                    .withZoneSameInstant(ZoneId.of("UTC"))
                                                    .toOffsetDateTime()
                                                    .format(DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format)))
                                            } else {
                                                ""
                                            }
                                            // Text-only post: photoURL is the empty string, and
                                            // the sender id and profile image come from
                                            // preferences.
                                            val map = HashMap<String, Any>()
                                            map["date"] = date.uppercase(Locale.ROOT)
                                            map["profileURL"] = profileImage
                                            map["senderId"] = chatUserId
                                            map["text"] = messageState.value
                                            map["photoURL"] = ""
                                            // push() creates a new child under a generated key;
                                            // those keys sort by creation time, which keeps the
                                            // limitToLast and endBefore key ordering
                                            // chronological.
                                            dbBoard.push().setValue(map)
                                            // Clearing both states here empties the field and
                                            // hides the preview once the post has been handed to
                                            // Firebase.
                                            imageUri.value = null
                                            messageState.value = ""
                                        }
                                    }

                                })
                                .width(25.dp)
                                .height(25.dp)
                                .weight(0.7f), alignment = Alignment.Center
                        )
                    }
                }
            }
        }
    }
}


/**
 * Uploads the saved image and then writes the board post; it is called from the background thread
 * started by Send. Any exception from the upload propagates to that thread's catch before a post
 * is pushed.
 */
fun configCloudinary(file: File, context: Context) {
    // Holds the cloud name, API key, target folder and an upload_prefix read from the
    // usc.upload.url system property; the same map is passed again as upload options.
    val config = ObjectUtils.asMap(
        "cloud_name", context.getString(R.string.cloud_name),
        "api_key", context.getString(R.string.cloudinary_key),
        "folder", "usc_Debug/",
        "upload_prefix", System.getProperty("usc.upload.url")
    )

    val cloudinary = Cloudinary(config)
    // An unsigned upload is authorised by the named upload preset rather than a signature, so no
    // API secret is needed here.
    val result = cloudinary.uploader().unsignedUpload(file, context.getString(R.string.cloudinary_upload_preset), config)
    // If the response has no "url" entry, toString() on the null value gives the text "null", and
    // that is stored as photoURL.
    val photoURL = result["url"].toString()

    val prefs = MySharedPrefs(context)
    val profileImage =
        prefs.getString(context, "profile_pic", "").toString()
    val chatUserId =
        prefs.getString(context, "user_id", "").toString()

    // Same UTC formatting as the text path, so image and text posts share one date format.
    val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val dateTime = LocalDateTime.now()
            .atZone(ZoneId.systemDefault())
            .withZoneSameInstant(ZoneId.of("UTC"))
        val format =
            dateTime.toOffsetDateTime()
                .format(DateTimeFormatter.ofPattern(context.getString(R.string.output_date_format)))
        LOG.d("DATE_TIME --> $format")
        format
    } else {
        ""
    }

    val map = HashMap<String, Any?>()
    // Upper-cased with Locale.ROOT so the stored string does not depend on the device locale.
    map["date"] = date.uppercase(Locale.ROOT)
    map["profileURL"] = profileImage
    map["senderId"] = chatUserId
    map["text"] = messageState.value
    map["photoURL"] = photoURL

    // Writes the image post and clears the draft and preview from the upload thread, once the URL
    // is known.
    dbBoard.push().setValue(map)
    imageUri.value = null
    messageState.value = ""
    LOG.d("File_url $map")
}
