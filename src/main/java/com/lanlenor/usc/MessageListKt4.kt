/*
 * Draws one sent chat message inside a ConstraintLayout: a rounded bubble anchored to the parent's
 * top-end corner, a tail image on the bubble's bottom-end, and a "more" icon just left of the
 * bubble. The "more" icon toggles the shared showSetting state, which opens a dropdown whose only
 * item, "Reply", closes the menu and runs onClicks. Callers invoke the object as a Function2 with
 * a Composer and change flags, which runs the composable body. At the end of each run, the body
 * compares the scope's helpersHashCode with its value at the start and calls onHelpersChanged if
 * it differs.
 */
package com.lanlenor.usc

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.module.model.bean.Chats.Chats
import com.lanlenor.usc.ui.theme.chatSenderBG as ChatSenderBG
import com.lanlenor.usc.ui.theme.White

/**
 * Holds the layout scope, the message to show, the menu state shared with the caller, and the
 * callbacks for reply and helper changes.
 */
class MessageListKt4(
    private val scope: ConstraintLayoutScope,
    private val changedBits: Int,
    private val onHelpersChanged: () -> Unit,
    private val showSetting: MutableState<Boolean>,
    private val messageList: Chats.MessagesList,
    private val onClicks: () -> Unit,
    private val dirtyBits: Int
):Function2<Composer, Int, Unit> {
    // A compiled composable lambda takes the composer and the change flags as plain arguments
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int): Unit {
        (body as (Composer, Int) -> Unit)(composer, changed)
    }

    /**
     * The hash is read before reset so that it can be compared at the end, and reset clears the
     * scope so the three refs below are created fresh on each run.
     */
    private val body: @Composable () -> Unit = {
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val (content, sendShape, moreImage) = scope.createRefs()
        val contentModifier = with(scope) { Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(ChatSenderBG)
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .constrainAs(content) {
                // Top and end links pin the bubble to the parent's top-right, which is the side
                // used for sent messages.
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            } }
        Column(contentModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            // The reply block depends only on the trimmed reply text, so a reply with a non-empty
            // userName but whitespace-only text shows no preview at all.
            if (messageList.replyOf.text.trim().isNotEmpty()) {
                // IntrinsicSize.Min makes the row only as tall as its content needs, which gives
                // the divider's fillMaxHeight a bounded height equal to the reply column.
                Row(modifier = Modifier
                    .padding(horizontal = 5.dp, vertical = 0.dp)
                    .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    // The 2dp white divider acts as the quote bar beside the replied-to lines.
                    Divider(modifier = Modifier
                        .fillMaxHeight()
                        .width(2.dp), color = White)

                    Column(
                        modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // The user name line is left out when the name is blank after trimming.
                        if (messageList.replyOf.userName.trim().isNotEmpty()) {
                            Text(text = messageList.replyOf.userName, modifier = Modifier, color = White, fontSize = 12.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
                        }


                        if (messageList.replyOf.text.trim().isNotEmpty()) {
                            // The quoted text is capped at two lines at 10sp and ends with an
                            // ellipsis when longer.
                            Text(
                                text = messageList.replyOf.text,
                                modifier = Modifier,
                                color = White,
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


            // The message body has no line limit, so long messages make the bubble taller.
            Text(
                text = messageList.text,
                modifier = Modifier,
                color = White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
            Text(
                text = messageList.date,
                modifier = Modifier,
                color = White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.End,
            )
        }
        Image(
            painter = painterResource(id = R.drawable.chat_send_shape), contentDescription = "", modifier = with(scope) { Modifier.constrainAs(sendShape) {
                // The tail image shares the bubble's bottom and end edges, so it sits on the
                // bubble's bottom-right corner.
                bottom.linkTo(content.bottom)
                end.linkTo(content.end)
            } }, alignment = Alignment.BottomEnd
        )
        Image(
            painter = painterResource(id = R.drawable.iv_more), contentDescription = "", modifier = with(scope) { Modifier.constrainAs(moreImage) {
                // Linking the icon's end to the bubble's start places it outside the bubble on the
                // left, level with the bubble's top.
                top.linkTo(content.top)
                end.linkTo(content.start)
            } }.clickable(onClick = { showSetting.value = !showSetting.value }), alignment = Alignment.TopEnd
        )

        DropdownMenu(
            expanded = showSetting.value,
            onDismissRequest = { showSetting.value = false },
            modifier = Modifier
                .requiredWidth(150.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(color = Color.White, shape = RoundedCornerShape(20.dp)),
            content = {
                DropdownMenuItem(onClick = {
                    showSetting.value = false
                    onClicks()
                }) {
                    // The item sets showSetting to false before calling onClicks, so the menu is
                    // already closed when the reply action runs.
                    Text(text = "Reply")
                }
            }
        )
        if (scope.helpersHashCode != helpersHashCode){onHelpersChanged()}
    }
}
