/*
 * Builds the web screen's top bar inside a ConstraintLayout scope. A logo image fills the bar, a
 * 50 dp clickable back button shows a tinted arrow, and a single-line title shows activity.title.
 * Each child gets a reference from createRefs and is placed by a constraint object: the back
 * button relative to the logo, and the title relative to the back button. The scope's
 * helpersHashCode is recorded before reset and compared after layout, so the owner is notified
 * when helper state differs.
 */
package com.lanlenor.usc.ui.WebviewActivity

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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Carries the scope to compose into and the callback to run when the scope's helpersHashCode
 * differs after composing.
 */
class WebviewTopBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val activity: WebScreenActivity
) : Lambda<kotlin.Unit>(2), Function2<androidx.compose.runtime.Composer, Int, kotlin.Unit> {
    override fun invoke(
        composer: androidx.compose.runtime.Composer,
        changedFlags: Int,
    ) {
        // Skips when the masked flag bits equal 2 and the composer allows skipping; otherwise it
        // recomposes the whole bar.
        if ((changedFlags and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val content: @Composable () -> kotlin.Unit = {
                with(scope) {
                    // Recorded before reset so the check at the end can detect whether this pass
                    // changed the scope's helpers.
                    val tmpHelpersHashCode = helpersHashCode
                    // Clears the previous pass's references so that createRefs below starts from
                    // an empty scope.
                    reset()
                    // The three refs are destructured in order: logo, back button, title.
                    val (logo,back,text) = createRefs()
                    // FillBounds stretches the logo to the full width and height, so its aspect
                    // ratio is not kept.
                    Image(
                        painter = painterResource(
                            id = R.drawable.app_new_logo
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .constrainAs(
                                logo,
                                WebviewTopBarLogoConstraint

                            ),
                        contentScale = ContentScale.FillBounds
                    )

                    // Padding comes before clickable, so the 5 dp margin lies outside the touch
                    // area.
                    val modifier = Modifier
                        .padding(5.dp)
                        .clickable(onClick = BackClickHandler(activity))
                        .constrainAs(ref = back, constrainBlock = remember(logo) {
                            // Remembered per logo ref, so the same constraint object is reused
                            // while the ref is unchanged.
                            BackConstraint(logo)
                        })
                    // A full-height box 50 dp wide centers a 20 dp arrow tinted with
                    // colorPrimaryDark.
                    Box(modifier = modifier.fillMaxHeight().width(50.dp), contentAlignment = Alignment.Center) {
                        Image(
                            painterResource(id = R.drawable.arrow_back),
                            contentDescription = "",
                            modifier = Modifier.size(20.dp, 20.dp),
                            colorFilter = ColorFilter.tint(colorPrimaryDark)
                        )
                    }


                    // The title wraps its width and is placed by TitleConstraint, which is
                    // remembered per back ref.
                    val modifier2 = Modifier.wrapContentWidth().fillMaxHeight().constrainAs(ref = text, constrainBlock = remember(back) {
                       TitleConstraint(back)
                    })
                    Row(modifier = modifier2, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                        // The text is at most one line at 25 sp and is ellipsized when
                        // activity.title does not fit.
                        Text(text = activity.title                                       ,
                            modifier = Modifier.align(
                                Alignment.CenterVertically) ,
                            color = colorPrimaryDark                                   ,
                            fontSize = 25.sp                                     ,
                            textAlign =  TextAlign.Start              ,
                            overflow = TextOverflow.Ellipsis                        ,
                            maxLines = 1                                            ,
                            )
                    }
                    // Fires the callback only when the hash after laying out differs from the
                    // value recorded before reset.
                    if (tmpHelpersHashCode!=helpersHashCode) {
                        onHelpersChanged.invoke()
                    }
                }
            }
            // Composes the body with the caller's composer and change flags
            @Suppress("UNCHECKED_CAST")
            val body = content as (Composer, Int) -> kotlin.Unit
            // Forwards the outer change flags to the composed body.
            body(composer, changedFlags)
        }
    }

}
