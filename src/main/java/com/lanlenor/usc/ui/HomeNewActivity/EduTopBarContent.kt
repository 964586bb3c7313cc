/*
 * Draws a top bar inside a ConstraintLayout in which a logo image filling the whole layout acts as
 * the anchor. The back-button box is pinned to the image's start, top and bottom, and the title
 * row is placed after the end of that box. Each of the two constraint lambdas is remembered, keyed
 * on the reference it links to, so it is rebuilt only when that reference changes. Taps on the
 * back box pass the given context and activity to backClick.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

// Content of the top app bar: logo background, back button and page title.
@Composable
internal fun RowScope.EduTopBarContent(context: Context, activity: Activity) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp)
    ) {

        // createRefs gives three references in order. textRef is attached to the back-button box
        // and backRef to the title row, so layout follows these assignments rather than the names.
        val (imgRef, textRef, backRef) = createRefs()
        // The image is linked to all four parent edges and scaled with FillBounds, so it stretches
        // to the layout's size without keeping its aspect ratio and gives the other children a
        // frame to align to.
        Image(
            painter = painterResource(id = R.drawable.app_new_logo),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .constrainAs(imgRef) { top.linkTo(parent.top); start.linkTo(parent.start); end.linkTo(parent.end); bottom.linkTo(parent.bottom) },
            contentScale = ContentScale.FillBounds
        )

        // The back box's top, bottom and start are tied to the logo, so it spans the bar's height
        // at its left edge.
        val bckConstraint = remember<ConstrainScope.() -> Unit>(imgRef) {
            {
                top.linkTo(imgRef.top)
                bottom.linkTo(imgRef.bottom)
                start.linkTo(imgRef.start)
            }
        }

        // Padding is applied before clickable, so the 5 dp margin lies outside the tap area. The
        // box is 50 dp wide, and its height follows the linked top and bottom.
        Box(
            modifier = Modifier
                .padding(5.dp)
                .clickable { backClick(context, activity) }
                .constrainAs(
                    textRef,
                    bckConstraint
                )
                .fillMaxHeight()
                .width(50.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(colorPrimaryDark)
            )
        }

        // The title starts right after the back box's end and shares that box's top and bottom, so
        // both sit in the same vertical band.
        val textContraint = remember<ConstrainScope.() -> Unit>(textRef) {
            {
                start.linkTo(textRef.end)
                top.linkTo(textRef.top)
                bottom.linkTo(textRef.bottom)
            }
        }

        // text of page

        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight()
                .constrainAs(backRef, textContraint),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The positional arguments fill modifier, color and fontSize in that order. The text
            // uses colorPrimaryDark at 22 sp, the same colour as the back-arrow tint.
            Text(
                text = stringResource(R.string.diploma_nd_certificate),
                Modifier.align(Alignment.CenterVertically),
                colorPrimaryDark,
                22.sp,
                textAlign = TextAlign.Start
            )
        }
    }

}
