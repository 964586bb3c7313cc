/*
 * Draws two kinds of chat message row from a `Chats.MessagesList`: a left-aligned bubble and a
 * right-aligned plain text row. The left bubble can show a quoted reply above the text, followed
 * by the date. In both rows, a long press copies the message text to the clipboard and shows a
 * toast. A "more" icon opens a dropdown whose single Reply item closes the menu and then calls the
 * caller's `onClicks`. Each row keeps its own remembered flag for whether the menu is open, so
 * opening one row's menu leaves the others unaffected.
 */
package com.lanlenor.usc

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.module.model.bean.Chats.Chats
import com.lanlenor.usc.ui.theme.Black
import com.lanlenor.usc.ui.theme.chatReceiverBG as ChatReceiverBG
import com.lanlenor.usc.ui.theme.colorOldBlue as ColorOldBlue
import com.lanlenor.usc.ui.theme.GreyText

/**
 * Left-aligned message: a rounded bubble with a tail image at its bottom-start corner and the
 * "more" icon just outside its right edge.
 */
@Composable
fun MessageListItem(messageList: Chats.MessagesList,
                    onClicks: () -> Unit) {
    val mContext = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    // Holds whether the dropdown is open. It is kept across recompositions of this item, starts
    // closed and is lost when the item leaves composition.
    var showSetting by remember {
        mutableStateOf(false)
    }


    // These two spacers are emitted as siblings of the Row, so the gap they give depends on the
    // caller's layout; stacked vertically they add 20dp.
    Spacer(Modifier.height(10.dp))
    Spacer(Modifier.height(10.dp))
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
        // The fixed 250dp width comes first, so the later `fillMaxWidth` can only fill that 250dp
        // and not the full screen.
        Row(
            verticalAlignment = Alignment.Bottom,
            modifier = Modifier
                .width(250.dp)
                .fillMaxWidth()) {
            ConstraintLayout(
                Modifier
                    .pointerInput(Unit) {
                        // A long press anywhere in the layout, bubble or icon area, puts the raw
                        // message text on the clipboard and shows a short toast.
                        detectTapGestures(onLongPress = {

                            clipboardManager.setText(AnnotatedString(messageList.text))
                            Toast.makeText(mContext,"Message copied",Toast.LENGTH_SHORT).show()
                        })
                    }
                    .fillMaxWidth(),
            ) {
                val (bubble,tail,more) = createRefs()
                // The tail is declared before the bubble, so it is placed and drawn first and the
                // bubble covers the part that overlaps. Its start and bottom edges are pinned to
                // the bubble's, which puts it at the bubble's lower-left corner.
                Image(painter = painterResource(id = R.drawable.chat_receiver_shape),
                    contentDescription = "",
                    Modifier.constrainAs(tail){
                        start.linkTo(bubble.start)
                        bottom.linkTo(bubble.bottom)
                    })
                // The clip comes before the background, so the fill takes the 20dp rounded shape.
                // The padding comes after, so the content sits 10dp inside the fill.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(ChatReceiverBG)
                        .padding(10.dp)
                        .constrainAs(bubble) {
                            start.linkTo(parent.start)
                        },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The quote block appears only when the quoted text is non-blank. A reply that
                    // has a user name but blank text shows no quote at all.
                    if (messageList.replyOf.text.trim().isNotEmpty()) {
                        // Quoted reply, marked by a vertical divider bar
                        Row(
                            modifier = Modifier
                                .padding(5.dp, 0.dp)
                                .height(IntrinsicSize.Min)
                        ) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(2.dp),
                                color = ColorOldBlue
                            )

                            Column(modifier = Modifier.padding(3.dp, 0.dp)) {
                                // A blank user name is skipped, and only the quoted text is shown
                                // beside the bar.
                                if (messageList.replyOf.userName.trim().isNotEmpty()) {
                                    Text(
                                        text = messageList.replyOf.userName,
                                        color = GreyText,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Normal,
                                        textAlign = TextAlign.Start
                                    )
                                }
                                if (messageList.replyOf.text.trim().isNotEmpty()) {
                                    // The quoted text is cut to two lines with an ellipsis, so a
                                    // long original message does not push the reply text down.
                                    Text(
                                        text = messageList.replyOf.text,
                                        color = GreyText,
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
                    // The message body has no line limit, so the bubble grows in height with the
                    // text, up to the 250dp width.
                    Text(
                        text = messageList.text,
                        color = Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,

                        )
                    // The date string is shown as stored, with no formatting applied here.
                    Text(
                        text = messageList.date,
                        color = GreyText,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start
                    )
                }

                // The box is pinned to the bubble's end and bottom edges, so the icon follows the
                // bubble's right edge and lines up with its last line, the date.
                Box(Modifier
                    .wrapContentHeight()
                    .constrainAs(more){
                        start.linkTo(bubble.end)
                        bottom.linkTo(bubble.bottom)
                    }
                    .clickable { },
                    contentAlignment = Alignment.CenterEnd) {
                    // Only a tap on the icon image opens the menu. Taps elsewhere in the box do
                    // not.
                    Image(
                        painter = painterResource(id = R.drawable.iv_more),
                        contentDescription = "",
                        modifier = Modifier.clickable { showSetting = true },
                    )
                    // `requiredWidth` forces the menu to 150dp whatever constraints it receives.
                    // The background repeats the 20dp rounded shape so the white fill matches the
                    // clip.
                    DropdownMenu(
                        expanded = showSetting,
                        modifier = Modifier
                            .requiredWidth(150.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(color = Color.White, shape = RoundedCornerShape(20.dp)),
                        onDismissRequest = { showSetting = false }
                    ) {
                        // The menu is marked closed before `onClicks` runs, so the callback never
                        // sees it open. `onClicks` takes no arguments, so the caller must already
                        // know which message this row shows.
                        DropdownMenuItem(onClick = {
                            showSetting = false
                            onClicks()
                        }) {
                            Text(text = "Reply")
                        }
                    }

                }
            }
        }

    }

}

/**
 * Right-aligned variant: a plain text row with no bubble, tail, quote or date. The "more" icon
 * sits to the left of the text.
 */
@Composable
fun MessageListItemRight(messageList: Chats.MessagesList,
                    onClicks: () -> Unit) {
    val mContext = LocalContext.current
    val clipboardManager = LocalClipboardManager.current

    var showSetting by remember {
        mutableStateOf(false)
    }


    // A single 10dp spacer here, where the left variant emits two.
    Spacer(Modifier.height(10.dp))
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
    ) {
        // The row is pinned to the parent's end. Together with `Arrangement.End`, this pushes the
        // inner 250dp row to the right edge of the screen.
        val (c1) = createRefs()
        Row(modifier = Modifier
            .fillMaxWidth()
            .constrainAs(c1) {
                end.linkTo(parent.end)
            },
            horizontalArrangement = Arrangement.End
        ) {
            Row(
                horizontalArrangement = Arrangement.End,
                modifier = Modifier.width(250.dp)) {
                // Same long-press copy and toast as the left variant, over the whole 250dp area.
                ConstraintLayout(Modifier
                    .pointerInput(Unit) {
                        detectTapGestures(onLongPress = {

                            clipboardManager.setText(AnnotatedString(messageList.text))
                            Toast
                                .makeText(mContext, "Message copied", Toast.LENGTH_SHORT)
                                .show()
                        })
                    }
                    .fillMaxWidth()
                ) {
                    val (message, more) = createRefs()
                    // The text is pinned to the end of the 250dp area, so short messages hug the
                    // right edge.
                    Text(
                        text = messageList.text,
                        color = Black,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        modifier = Modifier.constrainAs(message) {
                            end.linkTo(parent.end)
                        }
                    )
                    // The icon's end is linked to the text's start and its bottom to the text's
                    // bottom, so it sits immediately left of the last line of text.
                    Box(Modifier.constrainAs(more) {
                        end.linkTo(message.start)
                        bottom.linkTo(message.bottom)
                    }) {
                        Image(
                            painter = painterResource(id = R.drawable.iv_more),
                            contentDescription = "",
                            modifier = Modifier.clickable { showSetting = true },
                        )
                        // Unlike the left variant, this menu has no width or shape modifiers and
                        // uses the default menu size and look.
                        DropdownMenu(
                            expanded = showSetting,
                            onDismissRequest = { showSetting = false }
                        ) {
                            // Same order as the left variant: the menu closes, then the caller's
                            // `onClicks` runs.
                            DropdownMenuItem(onClick = {
                                showSetting = false
                                onClicks()
                            }) {
                                Text(text = "Reply")
                            }
                        }
                    }
                }
            }
        }
    }

}
