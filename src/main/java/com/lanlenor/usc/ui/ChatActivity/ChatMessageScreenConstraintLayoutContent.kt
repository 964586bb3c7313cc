/*
 * Builds the chat screen's body inside a ConstraintLayout: a shadowed top bar, a pull-to-refresh
 * message list, and a bottom input bar. The class keeps no state of its own. It reads and passes
 * on the MutableState, list and scroll objects it is given, so the activity, the list and the
 * input handlers all work on the same message text, refresh flag and scroll position. The reply
 * preview is drawn only while the activity's reply flag is set. invoke() must run inside a
 * ConstraintLayout content lambda, because it creates references on the given scope and reports
 * helper changes back through onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.Chats.Chats
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.MessageSendBg as messageSendBg
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshState
import kotlinx.coroutines.CoroutineScope

/**
 * Every constructor argument is shared with other composables or handlers, so changing one here
 * also changes what those see.
 */
internal class ChatMessageScreenConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val activity: ChatMessageActivity,
    private val context: Context,
    private val showSettingDelegate: MutableState<Boolean>,
    private val swipeRefreshState: SwipeRefreshState,
    private val isRefreshingDelegate: MutableState<Boolean>,
    private val popularListState: LazyListState,
    private val chatMessage: SnapshotStateList<Chats.MessagesList>,
    private val coroutineScope: CoroutineScope,
    private val bringIntoViewRequester: BringIntoViewRequester,
    private val messageStateDelegate: MutableState<String>
) {

    /**
     * The opt-in covers bringIntoViewRequester, which the text field uses below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke() = with(scope) {
        // Read before reset() so the value can be compared after all constraints are declared.
        val helpersHashCode = helpersHashCode
        // Clears the references made in the previous composition, so createRefs() below starts
        // from an empty set each time.
        reset()
        // mainTopBar holds the top bar, popularUsersContent holds the message list, and
        // relatedUsersContent holds the input bar.
        val (mainTopBar, popularUsersContent, relatedUsersContent) = createRefs()
        // Only the bottom corners are rounded (20dp), so the 10dp shadow curves along the bar's
        // lower edge and its top stays square against the screen.
        Column(
            Modifier
                .fillMaxWidth()
                .shadow(
                    10.dp,
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomEnd = 20.dp,
                        bottomStart = 20.dp
                    )
                )
                .constrainAs(mainTopBar) { top.linkTo(parent.top) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A fixed 65dp height keeps the bar's size the same whatever the nested content
            // measures.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(65.dp)
                    .background(colorPrimary)
            ) {
                // Receives the inner ConstraintLayoutScope and an empty helpers callback, so
                // helper changes inside the bar trigger nothing here.
                ChatMessageActivityContent(this, {}, activity, context, showSettingDelegate).Content()
            }
        }
        // The constraint object is built from the mainTopBar reference, so the list area is
        // positioned relative to the top bar.
        Box(modifier = Modifier.constrainAs(popularUsersContent, TopBarBgConstraints(mainTopBar)
        ), contentAlignment = Alignment.TopStart) {
            // Swiping is disabled while isRefreshingDelegate is true, so a second pull cannot
            // start during a refresh. The refresh handler and the list both receive that same
            // state.
            SwipeRefresh(state = swipeRefreshState, onRefresh = SetRefreshingTrue(isRefreshingDelegate), swipeEnabled = !isRefreshingDelegate.value, content = {
                ChatMessageListContent(popularListState, chatMessage, activity, coroutineScope, isRefreshingDelegate)()
            })
        }

        // The padding comes before constrainAs, so the 15dp side and bottom insets apply inside
        // the constrained area. BottomCenter pins the input column to the bottom of that area.
        Box(modifier = Modifier
            .padding(15.dp, 0.dp, 15.dp, 15.dp)
            .constrainAs(
                relatedUsersContent, FillParentConstraints
            ), contentAlignment = Alignment.BottomCenter){
            // clip comes before background so the fill follows the 30dp rounding. The padding
            // after background is inner spacing.
            Column(modifier = Modifier
                .clip(RoundedCornerShape(30.dp))
                .background(messageSendBg)
                .fillMaxWidth()
                .padding(8.dp, 0.dp, 8.dp, 0.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally){
                // The reply preview appears only while activity.isReply is true. Because that
                // value is read during composition, a change to it recomposes this block.
                if(activity.isReply.value){
                    Box(modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(8.dp)
                        .background(messageSendBg), contentAlignment = Alignment.TopStart){
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                            Text(text = activity.replyUserName.value, fontSize = 10.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
                            Text(text = activity.replyMessage.value, fontSize = 12.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
                        }
                        // Inside the Box the icon is aligned TopEnd, so it overlaps the preview's
                        // top-right corner rather than taking a row of its own.
                        Image(painter = painterResource(id = R.drawable.iv_close), contentDescription = "", modifier = Modifier
                            .height(15.dp)
                            .width(15.dp)
                            .padding(2.dp)
                            .align(Alignment.TopEnd)
                            .clickable(onClick = ClearReplyAction(activity)))
                    }
                    // Separates the preview from the input row and appears only together with it.
                    Divider(color = Color.Black, thickness = 0.8.dp)
                }

                Row(modifier = Modifier
                    .clip(RoundedCornerShape(30.dp))
                    .background(messageSendBg)
                    .fillMaxWidth()
                    .padding(8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The field is controlled: it shows messageStateDelegate, and the change
                    // handler receives that same state. Weights 5 and 0.7 split the row's width in
                    // a 5:0.7 ratio. For example, 285dp of width gives 250dp to the field and 35dp
                    // to the send icon. The requester attached here is also passed to the focus
                    // handler, together with coroutineScope, because bringIntoView is a suspend
                    // call.
                    BasicTextField(value = messageStateDelegate.value,
                        onValueChange = OnMessageChangedHandler(coroutineScope, activity, messageStateDelegate, popularListState),
                        modifier = Modifier
                            .padding(start = 10.dp, top = 0.dp)
                            .height(20.dp)
                            .bringIntoViewRequester(bringIntoViewRequester)
                            .onFocusEvent(FocusBringIntoViewHandler(coroutineScope, bringIntoViewRequester))
                            .weight(5f),
                        textStyle = TextStyle(colorPrimaryDark, fontSize = 15.sp),
                        singleLine = true,
                        maxLines = 1,
                        decorationBox = { MessageTextFieldDecoration(messageStateDelegate, it) }
                    )

                    // This shadows the constructor's context field. The send action receives the
                    // composition-local context, while the top bar receives the constructor one.
                    val context = LocalContext.current

                    // The send action receives the message state and the list state, so it can
                    // read the typed text and work with the list's scroll position.
                    Image(
                        painter = painterResource(id = R.drawable.message_send),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable(
                                onClick = ChatMessageSendAction(context, activity, coroutineScope, popularListState, messageStateDelegate)
                            )
                            .width(25.dp)
                            .height(25.dp)
                            .weight(0.7f),
                        alignment = Alignment.Center
                    )
                }
            }

        }

        // Lets the enclosing ConstraintLayout re-measure when helper constraints changed
        if (helpersHashCode != this@with.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
