/*
 * Draws one outgoing board message as a rounded bubble pinned to the top-end of its parent
 * ConstraintLayout. Inside the bubble, from top to bottom, are an optional quoted reply, an
 * optional photo, the body text and the date. A tail image hangs off the bubble's bottom-end
 * corner, and a menu icon sits just before the bubble's start edge. Tapping that icon flips the
 * caller-owned showSetting state, which alone opens the three-item DropdownMenu. The caller must
 * therefore keep that state across recompositions, and should share one state between items only
 * if their menus should open together.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.ui.theme.chatSenderBG
import com.lanlenor.usc.ui.theme.White as white
import com.skydoves.landscapist.glide.GlideImage
import kotlin.jvm.internal.Ref

@Composable
fun BoardListItemRightLayout(
    constraintLayoutScope: ConstraintLayoutScope,
    messageList: Boards,
    context: Ref.ObjectRef<Context>,
    onClicks: () -> Unit,
    showSetting : MutableState<Boolean>,
) {
    // One radius is shared by the bubble's clip and by the menu's clip and background, so their
    // corners match.
    val cornerRadius = 20.dp
with(constraintLayoutScope) {
    // These are the references for the bubble, the tail image and the menu icon. The tail and the
    // icon are placed only relative to the bubble, so moving the bubble moves them too.
    val (box, userImage, setting,) = createRefs()
        // The clip comes before the background so the fill takes the rounded shape. The padding
        // comes after the background so the inner space is also coloured.
        Column(modifier = Modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(chatSenderBG)
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .constrainAs(ref = box) {
                top.linkTo(parent.top)
                end.linkTo(parent.end)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Quoted message shown above the reply
            if (messageList!!.replyOf.text.trim().length > 0 || messageList!!.replyOf.photoURL.trim().length > 0) {
                // IntrinsicSize.Min height lets the divider's fillMaxHeight match the quote
                // column's height instead of stretching to the whole bubble.
                Row(
                    modifier = Modifier
                        .padding(
                            horizontal = 5.dp,
                            vertical = 0.dp
                        )
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top

                ) {
                    // This thin vertical white bar marks the quoted part off from the new message.
                    androidx.compose.material.Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(2.dp), color = white
                    )
                    Column(
                        modifier = Modifier
                            .padding(
                                horizontal = 3.dp,
                                vertical = 0.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // This block only exists when replyOf.text or replyOf.photoURL is
                        // non-blank, so a quote with just a name is never drawn.
                        if (messageList!!.replyOf.userName.trim().length > 0) {
                            Text(
                                text = messageList!!.replyOf.userName,
                                textAlign = TextAlign.Start,
                                color = white,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                            )
                        }

                        if (messageList!!.replyOf.photoURL.trim().length > 0) {
                            // remember keeps this interaction source across recompositions at this
                            // call site. It is passed with indication = null, so taps show no
                            // ripple.
                            val source = remember {
                                MutableInteractionSource()
                            }
                            // The quoted photo is a fixed 50 by 50 dp thumbnail whose click
                            // handler is empty. The placeholder shows until Glide has loaded the
                            // URL.
                            GlideImage(
                                imageModel = messageList!!.replyOf.photoURL,
                                modifier = Modifier
                                    .width(50.dp)
                                    .height(50.dp)
                                    .clickable(interactionSource = source, indication = null, onClick = {}),
                                placeHolder = ImageBitmap.imageResource(R.drawable.placehoder_image)
                            )
                        }

                                // Quoted text is capped at two lines and then ellipsized, so a
                                // long paragraph shows only its start.
                                if (messageList.replyOf.text.trim()
                                        .length > 0
                                ) {
                                    Text(
                                        text = messageList.replyOf.text,
                                        textAlign = TextAlign.Start,
                                        color = white,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Normal,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                    )
                                }


                    }
                }
            }
            // Unlike the quote thumbnail, the message's own photo is clickable through
            // OpenZoomImageAction. That function is called during composition, and its returned
            // value becomes the click handler.
            if (messageList!!.photoURL.trim()
                    .length > 0
            ) {
                val source = remember {
                    MutableInteractionSource()
                }
                GlideImage(
                    imageModel = messageList!!.photoURL,
                    modifier = Modifier
                        .width(230.dp)
                        .height(100.dp)
                        .clickable(interactionSource = source, indication = null, onClick = OpenZoomImageAction(context, messageList)),
                    placeHolder = ImageBitmap.imageResource(R.drawable.placehoder_image)
                )
            }
            // Comparing the trimmed text with "" has the same effect as the length checks above.
            if (messageList.text.trim() != "") {
                Text(
                    text = messageList.text,
                    textAlign = TextAlign.Start,
                    color = white,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal ,
                )
            }
                    // The date is drawn unconditionally, even when the text and the photo are both
                    // empty.
                    Text(
                        text = messageList.date,
                        textAlign = TextAlign.End,
                        color = white,
                        fontSize =13.sp,
                        fontWeight = FontWeight.Normal
                    )


        }
        // The tail's bottom aligns to the bubble's bottom and its start to the bubble's end, so it
        // sits just outside the bubble's outer corner.
        Image(
            painter = painterResource(id = R.drawable.chat_send_shape),
            contentDescription = "",
            modifier = Modifier
                .constrainAs(ref = userImage) {
                    bottom.linkTo(box.bottom)
                    start.linkTo(box.end)
                },
            alignment = Alignment.BottomEnd
        )
    // The icon's end meets the bubble's start and its top meets the bubble's top. Its click
    // toggles showSetting rather than setting it, so a second tap closes the menu.
    Image(
        painter = painterResource(id = R.drawable.iv_more),
        contentDescription = "",
        modifier = Modifier
            .constrainAs(ref = setting) {
                top.linkTo(box.top)
                end.linkTo(box.start)
            }
            .clickable(onClick = {
                    showSetting.value = !showSetting.value
            }),
        alignment = Alignment.TopEnd
    )
    // The menu is shown only while showSetting is true, and a dismiss request such as tapping
    // outside sets it to false.
    DropdownMenu(
        expanded = showSetting.value,
        onDismissRequest = { showSetting.value = false },
        modifier = Modifier
            .requiredWidth(150.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color.White, shape = RoundedCornerShape(cornerRadius))
    ) {
        // The first item only toggles the state, which closes the menu because it can only be
        // tapped while the menu is open.
        DropdownMenuItem(onClick = {
            showSetting.value = !showSetting.value
        }) {
            Text(text = "কপি করো")
        }
        // The second item hands the click to the caller's onClicks and leaves showSetting
        // unchanged, so closing the menu after this item is up to the caller.
        DropdownMenuItem(onClick = onClicks) {
            Text(text = "রিপ্লাই করো")
        }
        DropdownMenuItem(onClick = { }) {
            Text(text = "মুছে ফেলো")
        }
    }
}

}
