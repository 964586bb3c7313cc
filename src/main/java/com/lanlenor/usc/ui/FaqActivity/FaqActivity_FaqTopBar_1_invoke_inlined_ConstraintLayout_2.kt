/*
 * Draws a top bar inside a ConstraintLayout: a stretched logo image fills the bar as its
 * background, a back-arrow box sits on its start edge, and a title row follows the box. The
 * constraints form a chain: the logo links to the parent, the back box to the logo, and the title
 * to the back box, so moving the logo moves the whole bar. Tapping the box finishes the held
 * activity. The extension only works when called from a ConstraintLayout content lambda, since
 * createRefs and constrainAs belong to ConstraintLayoutScope.
 */
package com.lanlenor.usc.ui.FaqActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark as ColorPrimaryDark
/**
 * Holds the activity only so the back tap can call finish on it.
 */
class FaqTopBarConstraintContent(
    val activity: FaqActivity
) {
    @Composable
    fun ConstraintLayoutScope.invoke() {
        // Each of the three references is used exactly once in a constrainAs below.
        val (logo, back, title) = createRefs()
        // fillMaxWidth, fillMaxHeight and FillBounds together stretch the logo to the layout's
        // full size, ignoring aspect ratio.
        Image(
            painter = painterResource(id = com.lanlenor.usc.R.drawable.app_new_logo),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .constrainAs(ref = logo) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            contentScale = ContentScale.FillBounds
        )
        // Back button, placed over the logo's start edge
        Box(
            modifier = Modifier
                .padding(5.dp)
                .clickable { activity.finish() }
                .constrainAs(ref = back) {
                    // Linking both top and bottom to the logo, plus fillMaxHeight, makes the 50 dp
                    // box as tall as the logo, so the 20 dp arrow is centred vertically.
                    start.linkTo(logo.start)
                    top.linkTo(logo.top)
                    bottom.linkTo(logo.bottom)
                }
                .fillMaxHeight()
                .width(50.dp),
            contentAlignment = Alignment.Center
        ) {
            // The tint uses the same colour as the title text.
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier.size(20.dp, 20.dp),
                colorFilter = ColorFilter.tint(ColorPrimaryDark)
            )
        }
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .constrainAs(ref = title) {
                    // The title shares the back box's vertical bounds, so the text lines up with
                    // the arrow.
                    start.linkTo(back.end)
                    top.linkTo(back.top)
                    bottom.linkTo(back.bottom)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.frequently_ask_questions),
                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                color = ColorPrimaryDark,
                fontSize = 22.sp,
                textAlign = TextAlign.Start
            )
        }
    }
}
