/*
 * Renders one board post as a chat-style bubble: either the layout with avatar, optional photo,
 * quoted reply, text, date and an options menu, or the right-aligned layout. It also sends block
 * and report requests through the shared Retrofit client. A post's Block or Report menu item
 * writes that post's key into dialogPostKey and raises a top-level flag. On the next recomposition
 * only the item holding that key composes BlockAlertDlg or ReportAlertDlg. The block dialog's
 * confirm button clears its flag, then calls blockUser, which builds the request with header map
 * and bearer token and hands it to the client with interfaceApi as listener; reportUser builds the
 * report request the same way.
 */
package com.lanlenor.usc

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.BoardActivity.InterfaceBoardApi
import com.lanlenor.usc.ui.ProfileActivity.ProfileActivity
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.chatReceiverBG
import com.lanlenor.usc.ui.theme.colorOldBlue
import com.lanlenor.usc.ui.theme.GreyText as greyText
import com.skydoves.landscapist.glide.GlideImage
import kotlin.jvm.internal.Ref

/**
 * These flags are top-level, so every composed BoardListItem reads the same value; only the item
 * whose key is dialogPostKey composes the dialog, with its own senderId.
 */
var showBlockDialog = mutableStateOf(false)
var showReportDialog = mutableStateOf(false)
/**
 * Holds the key of the post whose dialog should open. The dialogs' shown buttons clear only the
 * flags, so the key keeps its last value until another menu choice overwrites it; both checks in
 * BoardListItem also need the flag, so a stale key alone opens nothing.
 */
var dialogPostKey = mutableStateOf("")

/**
 * Lays out another user's post: a 40 dp avatar, the bubble column and a more icon, with the sender
 * name on a line below. onClicks is called only from the Reply menu item, after the menu has been
 * closed.
 */
@Composable
fun BoardListItem(messageList: Boards, interfaceApi: InterfaceBoardApi, onClicks: ()->Unit) {
    val context = LocalContext.current
    val clipBoard: ClipboardManager = LocalClipboardManager.current
    // Menu state is remembered per item, unlike the dialog flags, so opening one post's menu
    // leaves every other post's menu closed.
    var isOptionVisible by remember { mutableStateOf(false) }
    // Both conditions are needed: the flag is global, so without the key check every visible item
    // would compose its own dialog, stacked and each bound to a different senderId.
    if (showBlockDialog.value && dialogPostKey.value == messageList.key) {
        BlockAlertDlg(interfaceApi, messageList.senderId, context)
    }

    if (showReportDialog.value && dialogPostKey.value == messageList.key) {
        ReportAlertDlg(context, messageList.senderId, interfaceApi)
    }

    // The Spacer is emitted into the caller's layout rather than into the Column below, so whether
    // the 10 dp gap appears above the item depends on how the caller arranges its children.
    Spacer(modifier = Modifier.height(10.dp))

    Column(verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        Row(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start
        ){

            // The fixed width comes first in the chain, so fillMaxWidth after it can only fill
            // those 250 dp: the avatar takes 40 dp and the bubble column gets the remaining 210
            // dp.
            Row(modifier = Modifier
                .width(250.dp)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom){

                // clickable comes before clip, so the tap area and its ripple cover the full 40 dp
                // square while only the image is rounded. A 50 dp corner radius on a 40 dp box is
                // more than half its side, so the image draws as a circle.
                GlideImage(
                    imageModel = messageList.profileURL,
                    modifier = Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .fillMaxHeight()
                        .clickable {
                            // Starts ProfileActivity for this post's sender, passing the sender id
                            // and a true IS_CHAT_USER flag as extras.
                            val intent = Intent(context, ProfileActivity::class.java)
                            intent.putExtra("IS_CHAT_USER", true)
                            intent.putExtra("CHAT_USER_ID", messageList.senderId)
                            context.startActivity(intent)
                        }
                        .clip(RoundedCornerShape(50.dp)),
                    error = ImageBitmap.imageResource(R.drawable.placehoder_image)
                )

                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start){
                    // Keyed on messageList so that when this item is recomposed with another post,
                    // the gesture block restarts and the long press copies the new post's text
                    // instead of the text captured first.
                    ConstraintLayout(modifier = Modifier
                        .pointerInput(messageList) {
                            // Long press copies the message text
                            detectTapGestures(onLongPress = {
                                clipBoard.setText(AnnotatedString(messageList.text))
                            })
                        }
                        .fillMaxWidth()
                    ){

                        // column has no links, so ConstraintLayout places it at the parent's
                        // top-start. chatShape is pinned to the bubble's bottom-start corner, and
                        // iconMore sits in the space after the bubble's end.
                        val(column, chatShape, iconMore) = createRefs()

                        // Composed before the bubble column, so it is drawn underneath it.
                        Image(painter = painterResource(R.drawable.chat_receiver_shape),
                            contentDescription = "", modifier = Modifier.constrainAs(chatShape){
                                start.linkTo(column.start)
                                bottom.linkTo(column.bottom)
                            })

                        // clip and background come before padding, so the rounded 20 dp fill
                        // covers the 10 dp inner padding as well as the content.
                        Column(modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .background(color = chatReceiverBG)
                            .padding(10.dp)
                            .constrainAs(column) {
                            }
                        ) {

                            // trim makes a whitespace-only URL count as no photo, so no image slot
                            // or placeholder is shown for it.
                            if (messageList.photoURL.trim().isNotEmpty()) {
                                // Taps call OpenZoomImageAction with the context wrapped in a
                                // Ref.ObjectRef and the whole post. indication is null, so no
                                // ripple is drawn, and the placeholder drawable is shown if
                                // loading fails.
                                GlideImage(imageModel = messageList.photoURL,
                                    modifier = Modifier
                                        .width(230.dp)
                                        .height(100.dp)
                                        .clickable(
                                            interactionSource = remember {
                                                MutableInteractionSource()
                                            },
                                            indication = null,
                                            onClick = OpenZoomImageAction(Ref.ObjectRef<Context>().apply { element = context }, messageList)
                                        ), error = ImageBitmap.imageResource(R.drawable.placehoder_image))
                            }

                            // The quoted block shows when the reply has text or a photo, so a
                            // reply with only a name shows nothing.
                            if (messageList.replyOf.text.trim().isNotEmpty() || messageList.replyOf.photoURL.trim().isNotEmpty()) {

                                // IntrinsicSize.Min makes the Row as tall as its content's minimum
                                // height. That lets the divider's fillMaxHeight stretch exactly
                                // along the quoted name, thumbnail and text instead of taking all
                                // available height.
                                Row(modifier = Modifier
                                    .padding(horizontal = 5.dp, vertical = 0.dp)
                                    .height(IntrinsicSize.Min),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top){

                                    Divider(
                                        color = colorOldBlue,
                                        modifier = Modifier
                                            .fillMaxHeight()
                                            .width(2.dp))

                                    Column(modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp)) {

                                        // The quoted author's name is shown only when it is not
                                        // blank, so a reply with a photo or text but no name
                                        // starts directly with that content.
                                        if (messageList.replyOf.userName.trim().isNotEmpty()) {
                                            Text(
                                                text = messageList.replyOf.userName,
                                                color = greyText,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.Normal,
                                                textAlign = TextAlign.Start,
                                            )
                                        }

                                        // Logs the quoted photo URL on every recomposition of the
                                        // item, whether or not a photo is present.
                                        LOG.d("PHOTO_URL --> " + messageList.replyOf.photoURL)
                                        if (messageList.replyOf.photoURL.trim().isNotEmpty() && messageList.replyOf.photoURL != null) {
                                            // The quoted photo is a fixed 50 by 50 dp thumbnail
                                            // and, unlike the other images here, is given no error
                                            // placeholder.
                                            GlideImage(imageModel = messageList.replyOf.photoURL,
                                                modifier = Modifier
                                                    .width(50.dp)
                                                    .height(50.dp)
                                                    .clickable(remember {
                                                        MutableInteractionSource()
                                                    }, onClick = {

                                                    }, indication = null), )
                                        }

                                        // Capped at two lines with an ellipsis, so a long quoted
                                        // message cannot grow the bubble; the post's own text
                                        // below has no line limit.
                                        if (messageList.replyOf.text.trim().isNotEmpty()) {
                                            Text(
                                                text = messageList.replyOf.text,
                                                color = greyText,
                                                fontSize = 10.sp,
                                                fontWeight = FontWeight.Normal,
                                                textAlign = TextAlign.Start,
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 2
                                            )
                                        }
                                    }
                                }
                            }

                            // Blank text is skipped. The date line after it is unconditional, so a
                            // photo-only post still shows at least its date.
                            if (messageList.text.trim().isNotEmpty()) {
                                Text(
                                    modifier = Modifier,
                                    text = messageList.text,
                                    color = black,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Start
                                )
                            }

                            Text(
                                text = messageList.date,
                                color = greyText,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Start,
                            )
                        }

                        // Linked between the bubble's end and the parent's end, with top and
                        // bottom to the parent. The icon box is therefore centred in the space
                        // right of the bubble and vertically across the bubble's height.
                        Box(modifier = Modifier
                            .wrapContentHeight()
                            .constrainAs(iconMore) {
                                top.linkTo(parent.top)
                                start.linkTo(column.end)
                                end.linkTo(parent.end)
                                bottom.linkTo(parent.bottom)
                            }
                            .clickable { }, contentAlignment = Alignment.CenterEnd){

                            // The icon only opens the menu. DropdownMenu is positioned relative to
                            // its parent Box, so it opens at the icon.
                            Image(painter = painterResource(R.drawable.iv_more), contentDescription = "",
                                modifier = Modifier
                                    .clickable {
                                        isOptionVisible = true
                                    })

                            // requiredWidth ignores incoming constraints, so the menu is always
                            // 150 dp wide even where less space is offered.
                            DropdownMenu(
                                modifier = Modifier
                                    .requiredWidth(150.dp)
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(color = Color.White, shape = RoundedCornerShape(20.dp)),
                                expanded = isOptionVisible,
                                onDismissRequest = { isOptionVisible = false },
                            ) {
                                // The menu is closed before onClicks runs, so the Reply action
                                // starts with no menu left open.
                                DropdownMenuItem(onClick = {
                                    isOptionVisible = false
                                    onClicks()
                                }, content = ReplyMenuItem)
                                // The key is written before the flag in the same callback. Both
                                // are snapshot state read on the next recomposition, so only the
                                // item with this key composes the block dialog.
                                DropdownMenuItem(onClick = {
                                    isOptionVisible = false
                                    dialogPostKey.value = messageList.key
                                    showBlockDialog.value = true
                                }, content = BlockMenuItem)
                                // Same pattern as Block, but it raises showReportDialog so
                                // ReportAlertDlg is composed for this post's sender.
                                DropdownMenuItem(onClick = {
                                    isOptionVisible = false
                                    dialogPostKey.value = messageList.key
                                    showReportDialog.value = true
                                }, content = ReportMenuItem)
                            }
                        }
                    }
                }
            }
        }

        // The 50 dp start padding is the 40 dp avatar plus 10 dp, so the name starts 10 dp inside
        // the bubble's left edge.
        Text(
            text = messageList.userName,
            color = greyText,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            modifier = Modifier.fillMaxWidth().padding(start = 50.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
        )
    }
}

/**
 * Right-aligned layout with no avatar or name line. It sets up the long-press copy and hands the
 * post, context, reply callback and menu state to BoardListItemRightLayout.
 */
@Composable
fun BoardListItemRight(messageList: Boards, onClicks: ()->Unit) {

    // As in BoardListItem, this Spacer goes into the caller's layout, not the ConstraintLayout
    // below.
    Spacer(modifier = Modifier.height(10.dp))
    val clipBoard: ClipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Kept as the MutableState object rather than a delegated var, so the state itself can be
    // passed on and both read and written by the callee.
    val isOptionVisible = remember { mutableStateOf(false) }

    ConstraintLayout(modifier = Modifier.fillMaxWidth()){

        val(row) = createRefs()
        // The outer Row fills the width and uses End arrangement, so the fixed 250 dp inner row is
        // pushed against the right edge.
        Row(modifier = Modifier
            .fillMaxWidth()
            .constrainAs(row) {
            },
            horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top){

            Row(modifier = Modifier
                .width(250.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top){

                // Keyed on messageList for the same reason as in BoardListItem: a changed post
                // restarts the gesture block, so the long press copies the current text.
                ConstraintLayout(modifier = Modifier
                    .pointerInput(messageList) {
                        // Long press copies the message text
                        detectTapGestures(onLongPress = {
                            clipBoard.setText(AnnotatedString(messageList.text))
                        })
                    }
                    .fillMaxWidth()
                ){

                    val(chatShape, column, iconMore) = createRefs()

                    // Passes this ConstraintLayout's scope itself, along with the post, the
                    // context wrapped in a Ref.ObjectRef, the reply callback and the menu state.
                    BoardListItemRightLayout(this, messageList, Ref.ObjectRef<Context>().apply { element = context }, onClicks, isOptionVisible)
                }
            }
        }
    }
}

/**
 * Shows the block confirmation while showBlockDialog is set. The flag is checked here as well as
 * at the call site, so the dialog disappears as soon as the flag is cleared.
 */
@Composable
fun BlockAlertDlg(
    interfaceApi: InterfaceBoardApi, senderId: String,
    context: Context
) {
    // Confirm clears the flag before calling blockUser, so the dialog closes on the next
    // recomposition whatever the request does. The outcome is reported to interfaceApi, which is
    // passed on as the listener.
    if (showBlockDialog.value) {

        // The dismiss request is ignored, so tapping outside or pressing back leaves the dialog
        // up; only its two buttons clear the flag.
        AlertDialog(onDismissRequest = {
        }, confirmButton = {
            TextButton(
                onClick = {
                    showBlockDialog.value = false
                    blockUser(context, senderId, interfaceApi) }, content = YesButtonText)
        }, dismissButton = BlockDialogDismissButton, title = BlockConfirmText)
    }
}

/**
 * Report counterpart of BlockAlertDlg. The confirm action is the callback built by
 * ReportUserAndClose from the same context, user id and interfaceApi.
 */
@Composable
fun ReportAlertDlg(context: Context, userId: String, interfaceApi: InterfaceBoardApi) {
    if (showReportDialog.value) {

        // As with the block dialog, outside taps and back are ignored; only its two buttons
        // clear showReportDialog.
        AlertDialog(onDismissRequest = {

        }, confirmButton = {
            TextButton(onClick = ReportUserAndClose(context, userId, interfaceApi), content = YesDialogButtonText)
        }, dismissButton = ReportDialogDismissButton, title = ReportConfirmText)
    }
}

/**
 * Builds the block request for userId and hands it to the shared RetrofitClient with interfaceApi
 * as listener. interfaceApi must also be a RetrofitTaskListener; any exception here, including
 * that cast or a null from the !! checks, is caught and logged and never reaches the caller.
 */
fun blockUser(context: Context, userId: String, interfaceApi: InterfaceBoardApi) {
    // Created outside the try, so only this constructor's exceptions escape blockUser.
    val prefs = MySharedPrefs(context)
    try {
        val retrofitClient = RetrofitClient.instance
        // The safe calls let a null client or service reach the !! operators, which then throw
        // inside the try.
        val retrofit = retrofitClient?.api("https://www.backend.example/api/")
        val apiService = retrofit?.create(ApiService::class.java)!!
        LOG.d("URL --> https://www.backend.example/api/user/$userId")

        // The Authorization value is "Bearer " followed by the token read from the shared prefs at
        // call time, so the token stored at that moment is used. The call also carries the common
        // header map from MyConstant, the target userId, a fixed "0" and the accept type.
        retrofitClient!!.setCall(apiService.blockUser(MyConstant.hashMapApi(context),
            userId,
            "0",
            "application/x.ew.trade_show+json",
            "Bearer ${prefs.getString(
                context,
                "token",
                ""
            )}"))
        // Passes the listener with the literal 36; reportUser passes 37. The third argument is
        // true here and false in reportUser, and the other arguments match.
        retrofitClient.callEnque(context, "", true, "", true, 36, interfaceApi as RetrofitTaskListener)

    } catch (e: Exception) {
        e.printStackTrace()
        LOG.d("RECENT_CHAT_EXCEPTION --> $e")
        e.printStackTrace()
    }
}

/**
 * Same request setup as blockUser, but without the "0" argument and without a try. A null client,
 * a failed create or a failed listener cast therefore throws to the caller.
 */
fun reportUser(context: Context, userId: String, interfaceApi: InterfaceBoardApi) {
    val prefs = MySharedPrefs(context)

    val retrofitClient = RetrofitClient.instance
    val retrofit = retrofitClient?.api("https://www.backend.example/api/")
    val apiService = retrofit?.create(ApiService::class.java)!!
    // Headers are built the same way as in blockUser: the common map, the target user, the accept
    // type and the bearer token read from prefs at call time.
    retrofitClient!!.setCall(apiService.reportUser(MyConstant.hashMapApi(context),
        userId,
        "application/x.ew.trade_show+json",
        "Bearer ${prefs.getString(
            context,
            "token",
            ""
        )}"))
    retrofitClient.callEnque(context, "", false, "", true, 37, interfaceApi as RetrofitTaskListener)
}
