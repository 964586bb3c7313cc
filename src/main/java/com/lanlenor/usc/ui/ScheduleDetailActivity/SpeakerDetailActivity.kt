/*
 * Shows one presenter's profile. The activity copies a serialized Presenters object from its
 * launching intent into a field, then builds a Compose Scaffold whose top bar and scrolling body
 * both read that field. The top bar stacks photo, name and title with constraints. The body shows
 * photo, name and title again, then the bio as HTML in a classic TextView and, if present, a
 * linked-sessions line. MyApplication.setScreenTracking is called with the same arguments in
 * onCreate and onResume.
 */
package com.lanlenor.usc.ui.ScheduleDetailActivity

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.text.HtmlCompat
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.speakeDetailText
import com.lanlenor.usc.ui.theme.textBlack
import com.skydoves.landscapist.glide.GlideImage

class SpeakerDetailActivity : ComponentActivity() {
    /**
     * Starts as an empty Presenters so every composable has something to read when the extra is
     * missing. It is a plain var, not Compose state, so changing it later would not redraw the
     * screen.
     */
    var speakerDetail: ScheduleList.Presenters = ScheduleList.Presenters()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setScreenTracking(this, "SpeakerDetail", "SpeakerDetailActivity")

        setContent {
            // This check runs inside the setContent lambda, so it reads the intent again whenever
            // the root content recomposes. The cast on the next line throws if the extra is a
            // Serializable of another type.
            if (intent.hasExtra("SPEAKER_DETAIL") && intent.getSerializableExtra("SPEAKER_DETAIL") != null) {
                speakerDetail = intent.getSerializableExtra("SPEAKER_DETAIL") as ScheduleList.Presenters
                LOG.d("SPEAKER_DETAIL --> " + speakerDetail.name)
            }
            SpeakerDetailScreen()
        }
    }

    @Preview
    @Composable
    fun SpeakerDetailScreen() {
        val scaffoldState = rememberScaffoldState()
        // The Scaffold has two slots: the top bar gets the profile header, and the content gets
        // the scrolling body.
        Scaffold(
            topBar = {
                SpeakerDetailTopBar()
            }, scaffoldState = scaffoldState,
            content = {
                SpeakerDetailContent()
            }
        )
    }

    @Preview
    @Composable
    fun SpeakerDetailTopBar() {
        // Only the bottom corners are rounded. The clip below cuts the bar's primary-colored
        // background to this shape.
        val mShape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 20.dp,
            bottomStart = 20.dp
        )
        // Modifier is immutable, so each chain built from this shared base is independent of the
        // others.
        val modifier: Modifier = Modifier

        TopAppBar(
            modifier = modifier.clip(mShape),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
        ) {
            ConstraintLayout(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {
                // These three references tie the photo, name and title together in one vertical
                // chain.
                val (speakerDetName, speakerTitle, speakerImg) = createRefs()

                GlideImage(
                    imageModel = speakerDetail.profile_pic,
                    error = painterResource(id = R.drawable.iv_default_user),
                    contentScale = ContentScale.Crop,
                    modifier = modifier
                        .constrainAs(speakerImg) {
                            top.linkTo(parent.top, 0.dp)
                        }
                        .width(200.dp)
                        .height(200.dp)
                        .clip(RoundedCornerShape(10.dp))
                )

                Text(
                    text = speakerDetail.name,
                    color = black,
                    modifier = modifier
                        .constrainAs(speakerDetName) {
                            // The name sits 5dp below the photo and directly above the title. Its
                            // width fills the parent minus 10dp on each side, so a 360dp bar gives
                            // 340dp.
                            top.linkTo(speakerImg.bottom, 5.dp)
                            start.linkTo(parent.start, 10.dp)
                            end.linkTo(parent.end, 10.dp)
                            bottom.linkTo(speakerTitle.top, 0.dp)
                            width = Dimension.fillToConstraints
                        }
                        .fillMaxWidth()
                        .offset(y = 1.dp),
                    style = TextStyle(
                        color = black,
                        fontSize = 20.sp,
                        lineHeight = 21.04.sp,
                        fontWeight = FontWeight(500),

                        textAlign = TextAlign.Center,
                    )
                )

                Text(
                    text = speakerDetail.title,
                    color = speakeDetailText,
                    modifier = modifier
                        .constrainAs(speakerTitle) {
                            // The title ends 10dp above the parent's bottom. Under
                            // wrapContentHeight, this makes the bar's height about 200dp of photo
                            // plus 5dp plus both text heights plus 10dp.
                            top.linkTo(speakerDetName.bottom, 0.dp)
                            start.linkTo(parent.start, 10.dp)
                            end.linkTo(parent.end, 10.dp)
                            bottom.linkTo(parent.bottom, 10.dp)

                            width = Dimension.fillToConstraints
                        }
                        .fillMaxWidth()
                        .padding(horizontal = 50.dp)
                        .offset(y = (-2).dp),
                    style = TextStyle(
                        color = speakeDetailText,
                        fontSize = 12.sp,
                        lineHeight = 14.52.sp,
                        fontWeight = FontWeight(500),

                        textAlign = TextAlign.Center,
                    )
                )
            }
        }
    }

    @Preview
    @Composable
    fun SpeakerDetailContent() {

        // Padding is applied before verticalScroll, so the 12dp gap stays fixed and does not
        // scroll with the content.
        Column(
            modifier = Modifier
                .padding(
                    top = 12.dp,
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp
                )
                .verticalScroll(rememberScrollState())

        ) {
            // Unlike the top-bar image, this one sets no contentScale, so it uses GlideImage's
            // default scaling.
            GlideImage(
                imageModel = speakerDetail.profile_pic,
                error = painterResource(id = R.drawable.iv_default_user),
                modifier = Modifier
                    .width(200.dp)
                    .align(Alignment.CenterHorizontally)
                    .height(200.dp)
                    .clip(RoundedCornerShape(10.dp))
            )

            Text(
                text = speakerDetail.name,
                color = black,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 1.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            Text(
                text = speakerDetail.title,
                color = speakeDetailText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp)
                    .offset(y = (-2).dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )

            // Bio is shown as HTML, so line breaks become <br> tags
            val bio = speakerDetail.bio.replace("\n", "<br>")
            // The factory creates the TextView once, and update sets its text.
            // FROM_HTML_MODE_LEGACY turns markup into spans. For example, "Hi\nthere" becomes
            // "Hi<br>there" and displays on two lines. LinkMovementMethod makes anchor tags in the
            // bio tappable.
            AndroidView(
                factory = { context -> TextView(context) },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                update = { textView ->
                    textView.text = HtmlCompat.fromHtml(bio, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            )

            // The sessions line is only composed for a non-empty string. It is shown as plain
            // text, not parsed as HTML.
            if (speakerDetail.sessions_linked.length > 0) {
                Text(
                    text = speakerDetail.sessions_linked,
                    modifier = Modifier.padding(horizontal = 15.dp),
                    color = textBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }

    /**
     * On first launch, onCreate and then onResume both run, so setScreenTracking is called twice.
     * After that it is called again each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this, "SpeakerDetail", "SpeakerDetailActivity")
    }
}
