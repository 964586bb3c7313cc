/*
 * Builds the presenters strip on the schedule detail screen: a bordered Compose row showing
 * presenter avatars, or one presenter's picture, name and bio, followed by a button and a dropdown
 * menu. One shared MutableState flag controls the menu. Clicking the row or the button sets it
 * true, dismissing the menu sets it false, and DropdownMenu reads it as its expanded value. The
 * top-level functions return the lambdas that the composable passes as click handlers, list
 * content and view callbacks. Presenter data is read from the activity's isPresetners,
 * presentersDetail and presentersList fields, and the bio is shown in an Android TextView so it
 * can be parsed as HTML.
 */
package com.lanlenor.usc.ui.ScheduleDetailActivity

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.buttonColor
import com.skydoves.landscapist.glide.GlideImage

/**
 * Holds the menu flag, the activity that supplies presenter data, and the presenters list used for
 * the avatar row; instances are created and then called like a composable.
 */
internal class PresentersRowContent(
    private val presentersDialog: MutableState<Boolean>,
    private val activity: ScheduleDetailActivity,
    private val presenters: ArrayList<ScheduleList.Presenters>
) {
    /**
     * The operator form lets callers write PresentersRowContent(...)() inside a composable scope.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .border(
                    1.dp,
                    black,
                    RoundedCornerShape(30.dp)
                )
                .clickable(onClick = ShowPresentersDialogClick(activity, presentersDialog)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            var name: String = ""
            // More than one entry in the activity's list gives the scrolling avatar row, for
            // example three presenters. One entry gives that presenter's picture, name and bio.
            // Zero entries with isPresetners false gives the placeholder image, an empty name and
            // an empty bio.
            if (activity.presentersList.size > 1) {
                // The width is 60dp when the passed list has exactly one presenter and 100dp
                // otherwise. With 30dp avatars and no spacing, about three are visible before the
                // row scrolls.
                LazyRow(
                    modifier = Modifier
                        .width(if (presenters.size == 1) 60.dp else 100.dp),
                    content = PresenterListItems(presenters = presenters)
                )
            } else {
                // presentersDetail takes priority over the list's first entry. The placeholder
                // bitmap is only the model when neither exists, while the error painter covers
                // loads that fail.
                val image =
                    if (activity.isPresetners) activity.presentersDetail.profile_pic
                    else if (activity.presentersList.size > 0) activity.presentersList[0].profile_pic
                    else ImageBitmap.imageResource(
                        id = R.drawable.placehoder_image
                    )
                GlideImage(
                    modifier = Modifier
                        .width(50.dp)
                        .align(Alignment.CenterVertically)
                        .height(50.dp)
                        .clip(RoundedCornerShape(30.dp)),
                    imageModel = image,
                    error = painterResource(
                        id = R.drawable.iv_default_user
                    ),
                )
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = 3.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The name follows the same priority as the image: detail first, then the
                    // first list entry, then an empty string.
                    name =
                        if (activity.isPresetners) activity.presentersDetail.name
                        else if (activity.presentersList.size > 0) activity.presentersList[0].name else ""
                    Text(
                        text = name,
                        color = black,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // Bio text is rendered as HTML, so line breaks become <br>
                    var bio = ""
                    // The bio uses that same priority, so the picture, name and bio always come
                    // from one source.
                    if (activity.isPresetners) {
                        bio =
                            activity.presentersDetail.bio.replace("\n", "<br>")

                    } else if (activity.presentersList.size > 0) bio =
                        activity.presentersList[0].bio.replace("\n", "<br>")
                    // The factory creates the TextView once. The update callback reapplies the bio
                    // text and styling on each recomposition that reaches it.
                    AndroidView(
                        modifier = Modifier.width(130.dp),
                        factory = AndroidViewFactory(),
                        update = BioViewUpdate(bio)
                    )


                }

            }


            // The button opens the same menu as a click on the row, through the same flag.
            Button(
                modifier = Modifier.padding(5.dp).align(Alignment.CenterVertically),
                onClick = PresentersButtonClick(activity, presentersDialog),
                shape = RoundedCornerShape(30.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = buttonColor),
                content = ComposableSingletons.lambda_1
            )

        }

        // The menu sits after the Row in the same scope and opens whenever the flag is true. The
        // remember call keyed on the state object keeps one dismiss lambda across recompositions.
        DropdownMenu(
            modifier = Modifier,
            expanded = presentersDialog.value,
            onDismissRequest = remember(presentersDialog) { DismissPresentersMenu(presentersDialog) },
            content = { ScheduleDeailLayoutDropdownContent(activity, presentersDialog) },
        )
    }


}

/**
 * Opens the presenters menu.
 */
internal fun ShowPresentersDialogClick(activity: ScheduleDetailActivity, presentersDialog: MutableState<Boolean>): () -> Unit =
    { presentersDialog.value = true }

/**
 * This has the same effect as the row click: both only set the shared flag to true.
 */
internal fun PresentersButtonClick(activity: ScheduleDetailActivity, presentersDialog: MutableState<Boolean>): () -> Unit =
    { presentersDialog.value = true }

/**
 * The menu calls this on an outside tap or a back press, and clearing the flag collapses it.
 */
internal fun DismissPresentersMenu(presentersDialog: MutableState<Boolean>): () -> Unit = { presentersDialog.value = false }

/**
 * One round picture per presenter, for the scrolling avatar row.
 */
internal fun PresenterListItems(presenters: ArrayList<ScheduleList.Presenters>): LazyListScope.() -> Unit = {
    items(presenters.size) {
        // One item is emitted per index from 0 to size-1, so an empty list renders nothing. The
        // default user image replaces any picture that fails to load.
        GlideImage(
            imageModel = presenters[it].profile_pic,
            modifier = Modifier.width(30.dp).height(30.dp).clip(RoundedCornerShape(30.dp)),
            error = painterResource(id = R.drawable.iv_default_user)
        )
    }
}

/**
 * This returns a plain TextView with no styling, since BioViewUpdate sets the text, size, line
 * limit and colour afterwards.
 */
internal fun AndroidViewFactory(): (Context) -> TextView = { context -> TextView(context) }

/**
 * Shows the bio as HTML on two lines at most, as in the presenters menu.
 */
internal fun BioViewUpdate(bio: String): (TextView) -> Unit = {
    it.text = HtmlCompat.fromHtml(bio, HtmlCompat.FROM_HTML_MODE_COMPACT)
    it.textSize = 9f
    it.maxLines = 2
    it.ellipsize = TextUtils.TruncateAt.END
    it.setTextColor(ContextCompat.getColor(it.context, R.color.textLight))
}
