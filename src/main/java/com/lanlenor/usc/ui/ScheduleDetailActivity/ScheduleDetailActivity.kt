/*
 * Shows the details of one scheduled session on a Compose screen, using data passed in through the
 * launching intent. onCreate copies each intent extra into a field, removes duplicate presenters,
 * then sets the composable content. The content reads those fields while composing and does not
 * change them. ScheduleDeailScreen wraps ScheduleDeailLayout in a Scaffold. The layout draws a
 * banner header, an optional presenters card that overlaps the banner, and a scrolling body whose
 * sections appear only when their data is present.
 */
package com.lanlenor.usc.ui.ScheduleDetailActivity

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.explore.PresentersList
import com.lanlenor.usc.module.model.bean.schedule.ScheduleList
import com.lanlenor.usc.ui.theme.Black
import com.lanlenor.usc.ui.theme.colorOldBlue as ColorOldBlue
import com.lanlenor.usc.ui.theme.textBlack as TextBlack
import com.lanlenor.usc.ui.theme.White
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.SizeMode
import com.skydoves.landscapist.glide.GlideImage

/**
 * Each field starts with an empty or default value, so the screen can still compose when an extra
 * is absent. onCreate fills the fields before setContent runs.
 */
class ScheduleDetailActivity : ComponentActivity() {
    /**
     * Set from the IS_SPEAKER extra. The SPEAKER_DETAIL extra is only read when IS_SPEAKER is
     * present.
     */
    var isPresetners: Boolean = false
    /**
     * Holds the presenters from SPEAKER with one entry per speakerid. It is built in onCreate and
     * shown in the presenters card.
     */
    var presentersList = ArrayList<ScheduleList.Presenters>()
    /**
     * Holds the presenter list exactly as it arrives in the SPEAKER extra, duplicates included,
     * before onCreate filters it into presentersList.
     */
    private var oldPresenterList = ArrayList<ScheduleList.Presenters>()
    /**
     * Keeps its default-constructed value unless IS_SPEAKER and a non-null SPEAKER_DETAIL are both
     * present.
     */
    var presentersDetail = PresentersList.DataList.Presenter()
    /**
     * Stays a default ScheduleList when no SCHEDULE extra is sent. The layout still reads its
     * banner, title, date, time, location and description.
     */
    private var schedule = ScheduleList()
    /**
     * Level chips for the Levels section. When it is empty, that section is left out of the
     * layout.
     */
    private var levelsList = ArrayList<ScheduleList.Levels>()
    /**
     * Diploma rows for the body, one row per entry, in list order.
     */
    private var diplomaList = ArrayList<ScheduleList.Diploma>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here and again in onResume, so on first launch it runs twice with the same
        // arguments.
        MyApplication.setScreenTracking(this, "ScheduleDetail", "ScheduleDetailActivity")
        // The extra must be present and readable as a Presenters list before it replaces the empty
        // default, which keeps the !! below from throwing.
        if (intent.hasExtra("SPEAKER") && intent.getParcelableArrayListExtra<ScheduleList.Presenters>("SPEAKER") != null) {
            oldPresenterList =
                intent.getParcelableArrayListExtra<ScheduleList.Presenters>(
                    "SPEAKER"
                )!!
            LOG.d("SCHEDULE_INTENT_LEVELS --> " + presentersList.size)
        }

        if (intent.hasExtra("SCHEDULE")) {
            // Only presence is checked here. A launcher that sets SCHEDULE must put a parcelable
            // ScheduleList under it, because a null read makes the !! throw.
            schedule = intent.getParcelableExtra("SCHEDULE")!!
        }

        if (intent.hasExtra("IS_SPEAKER")) {
            isPresetners = intent.getBooleanExtra("IS_SPEAKER", false)
            // Nested under IS_SPEAKER, so a SPEAKER_DETAIL sent without IS_SPEAKER is ignored.
            if (intent.hasExtra("SPEAKER_DETAIL") && intent.getParcelableExtra<PresentersList.DataList.Presenter>(
                    "SPEAKER_DETAIL"
                ) != null
            ) {
                presentersDetail =
                    intent.getParcelableExtra("SPEAKER_DETAIL")!!
                LOG.d("SPEAKER_DETAIL --> " + presentersDetail.name)
            }
        }
        // Same presence-and-non-null guard as SPEAKER. When it fails, levelsList stays empty and
        // the Levels section is hidden.
        if (intent.hasExtra("LEVELS") && intent.getParcelableArrayListExtra<ScheduleList.Levels>(
                "LEVELS"
            ) != null
        ) {
            levelsList =
                intent.getParcelableArrayListExtra<ScheduleList.Levels>("LEVELS")!!
            LOG.d("SCHEDULE_LEVEL_LIST --> " + levelsList.size)
        }
        // When this guard fails, diplomaList stays empty and no diploma rows are drawn.
        if (intent.hasExtra("DIPLOMA_LIST") && intent.getParcelableArrayListExtra<ScheduleList.Diploma>(
                "DIPLOMA_LIST"
            ) != null
        ) {
            diplomaList =
                intent.getParcelableArrayListExtra<ScheduleList.Diploma>("DIPLOMA_LIST")!!
            LOG.d("SCHEDULE_LEVEL_LIST --> " + levelsList.size)
        }

        // Keep only one entry per speaker id
        oldPresenterList.forEach { old ->
            val filtered = presentersList.any { it.speakerid == old.speakerid }
            if (!filtered)
                presentersList.add(old)
        }

        // Runs after every field is filled, so the first composition already sees the final lists
        // and schedule.
        setContent {
            ScheduleDeailScreen()
        }
    }


    @Composable
    fun ScheduleDeailScreen() {
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope()
        Scaffold(
            scaffoldState = scaffoldState,
            content = {
                ScheduleDeailLayout()
            }
        )
    }

    @Composable
    fun ScheduleDeailLayout() {
        val scrollState = rememberScrollState()
        val navController = rememberNavController()
        // LocalContext is cast only when it is an Activity. Otherwise activity is null, and the
        // back arrow's handler depends on it.
        val activity = when (LocalContext.current) {
            is Activity -> LocalContext.current as Activity
            else -> null
        }

        // remember keeps this same list object across recompositions. Changes made to
        // presentersList later are visible here but do not by themselves trigger recomposition.
        val presentersData = remember { presentersList }
        // Compose state handed to PresentersRowContent. Only that call reads or writes it here.
        val expanded = remember {
            mutableStateOf(false)
        }

        Column {
            // A fixed 130dp header with only the bottom corners rounded by 45dp. Its children are
            // stacked, so each one draws over the ones before it.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(130.dp),
                shape = RoundedCornerShape(0.dp, 0.dp, 45.dp, 45.dp),
            ) {
                // Loads the banner from schedule.banner_image and stretches it to fill the card.
                // The app logo is shown if the load fails.
                GlideImage(
                    imageModel = schedule.banner_image,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    contentScale = ContentScale.FillBounds,
                    error = ImageBitmap.imageResource(R.drawable.app_new_logo_pngg)
                )

                // Drawn after the banner so the rotated gradient sits on top of it, behind the
                // arrow and title row that follows.
                Image(
                    painter = painterResource(id = R.drawable.black_gradient),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .rotate(180f),
                    contentScale = ContentScale.FillBounds
                )

                Row(
                    modifier = Modifier.padding(10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(painter = painterResource(id = R.drawable.arrow_white),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable { onArrowClick(activity = activity!!) }
                            .padding(horizontal = 0.dp, vertical = 10.dp),
                        alignment = Alignment.TopCenter
                    )

                    Text(
                        text = stringResource(R.string.schedule_details),
                        modifier = Modifier
                            .padding(start = 10.dp, top = 2.dp, end = 0.dp, bottom = 0.dp),
                        color = White,
                        fontSize = 25.sp, fontWeight = FontWeight.Medium
                    )

                }
            }
            // The card is added only when at least one presenter remains after removing
            // duplicates. The -20dp offset pulls it up over the bottom of the banner.
            if (presentersList.size > 0) {
                Card(
                    modifier = Modifier
                        .offset(y = (-20).dp)
                        .align(Alignment.CenterHorizontally),
                    shape = RoundedCornerShape(30.dp)
                ) {
                    // The result of PresentersRowContent(expanded, activity, list) is itself
                    // invoked with the trailing () to produce the card's content.
                    PresentersRowContent(expanded, this@ScheduleDetailActivity, presentersData)()
                }
            }

            // weight with fill = false lets this body take at most the height left after the
            // header and presenters card, without stretching to fill it. verticalScroll then
            // scrolls whatever does not fit.
            Column(
                modifier = Modifier
                    .padding(start = 32.dp, top = 0.dp, end = 32.dp, bottom = 10.dp)
                    .weight(3f, fill = false)
                    .verticalScroll(scrollState)
            ) {

                Text(
                    text = schedule.title,
                    color = Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A fixed 50dp icon, centred vertically beside the date and time text.
                    Image(
                        painter = painterResource(id = R.drawable.cal_bg),
                        contentDescription = "",
                        modifier = Modifier
                            .height(50.dp)
                            .width(50.dp)
                            .align(Alignment.CenterVertically)
                    )
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = schedule.date,
                            color = TextBlack,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = schedule.time,
                            color = TextBlack,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // Trimmed first, so a location that is only whitespace hides the whole room row.
                if (schedule.location.trim().isNotEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_room),
                            contentDescription = "",
                            modifier = Modifier
                                .height(50.dp)
                                .width(50.dp)
                                .align(Alignment.CenterVertically)
                        )
                        Column(
                            modifier = Modifier.padding(14.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Prefixes the localized room label to the location, separated by a
                            // single space.
                            Text(
                                text = stringResource(R.string.room) + " " + schedule.location,
                                color = TextBlack,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
                // Iterates over indices and looks each title up by index. Every diploma adds a
                // 10dp gap and then its own icon-and-title row.
                for (diploma in diplomaList.indices) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_education),
                            contentDescription = "",
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .align(Alignment.CenterVertically)
                                .height(50.dp)
                                .width(50.dp)
                        )
                        Column(
                            modifier = Modifier.padding(14.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = diplomaList.get(diploma).title,
                                color = TextBlack,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
                // The heading and chips appear only when there is at least one level.
                if (levelsList.size > 0) {
                    Spacer(modifier = Modifier.height(10.dp))

                    Text(
                        text = stringResource(R.string.levels),
                        color = TextBlack,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                    // FlowRow wraps chips onto new lines when they run out of width, and puts 10dp
                    // between lines.
                    FlowRow(
                        modifier = Modifier,
                        mainAxisSize = SizeMode.Wrap,
                        crossAxisSpacing = 10.dp
                    ) {
                        // The 3dp spacer before each chip is the horizontal gap between chips in a
                        // line.
                        levelsList.forEach { levels ->
                            Spacer(modifier = Modifier.width(3.dp))
                            // Border and background use the same colour and corner shape, so each
                            // chip looks like one filled pill. Long level names stay on one line
                            // and end with an ellipsis.
                            Text(
                                text = levels.level_name,
                                modifier = Modifier
                                    .border(1.dp, ColorOldBlue, shape = RoundedCornerShape(20.dp))
                                    .background(
                                        ColorOldBlue,
                                        shape = RoundedCornerShape(20.dp)
                                    )
                                    .padding(horizontal = 10.dp, vertical = 5.dp),
                                color = Color.White,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
                // Blank or whitespace-only descriptions leave out both the About heading and the
                // text.
                if (schedule.description.trim().isNotEmpty()) {
                    Spacer(modifier = Modifier.height(10.dp))

                    Text(
                        text = stringResource(R.string.about_event),
                        color = TextBlack,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = schedule.description,
                        color = TextBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeats the screen tracking done in onCreate, so the call also happens when the user
        // comes back to this screen from another one.
        MyApplication.setScreenTracking(this, "ScheduleDetail", "ScheduleDetailActivity")
    }


}

/**
 * The banner's back arrow closes the detail screen.
 */
fun onArrowClick(activity: Activity) {
    // finish removes this activity, and the platform then shows whatever screen is beneath it in
    // the back stack.
    activity.finish()
}
