/*
 * Shows one job board posting passed in through the launching intent and reports the view to the
 * server. onCreate copies the posting from the intent extra into jobdata before building the
 * Compose UI, and every composable reads that object directly. After that, the view-count request
 * is sent, but only when the device is online. The screen is a Scaffold whose top bar offers only
 * a back action and whose body is a scrolling stack of white cards; the description, salary and
 * contact cards appear only when their fields are non-empty. The request's outcome comes back
 * through the RetrofitTaskListener callbacks, which do nothing with it.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.retrofitlibs.RetrofitClient
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.constant.MyConstant
import com.lanlenor.usc.module.model.bean.jobBoard.JobDataList
import com.lanlenor.usc.module.retrofit.ApiService
import com.lanlenor.usc.ui.theme.colorOldBlue
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.jobTextColor

/**
 * Implements RetrofitTaskListener so the activity itself can be handed to the Retrofit client as
 * the callback for the view-count request.
 */
class JobBoardDetailsActivity : ComponentActivity(), RetrofitTaskListener {
    /**
     * Starts as an empty JobDataList and is replaced in onCreate when the intent carries the
     * posting. It is a plain property, not Compose state, so the UI shows whatever it holds at
     * composition time; later reassignment would not redraw the screen.
     */
    var jobdata: JobDataList=JobDataList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports the screen to analytics under these two names; onResume sends the same pair
        // again each time the activity returns to the foreground.
        MyApplication.setScreenTracking(this, "JobBoardDetail", "JobBoardDetailActivity")
        // The posting arrives as a Serializable under the key "title" and is cast to JobDataList.
        // Without that extra, jobdata keeps its default, so the screen renders empty fields and
        // the view-count call sends the default jobid.
        if (intent.hasExtra("title")) {val data=intent.getSerializableExtra("title");jobdata=data as JobDataList }

        // setContent runs after jobdata is filled, so the first composition already sees the
        // posting.
        setContent {
            JobBoardDetailScreen()
        }
        // The view count is attempted only once, here, and only if a network is available at
        // creation. An offline start never reports the view, and nothing retries it later.
        if (Utility.isNetworkAvailable(this)) {
            increaseViewCountAPI()
        }
    }


    /**
     * Lays the top bar above the job detail content inside a Scaffold.
     */
    @Composable
    fun JobBoardDetailScreen() {
        Scaffold(
            topBar = { jobBoardDetailTopBar() },
            scaffoldState = rememberScaffoldState(),
            content = { measure ->

                JobDetailContent()

            })

    }

    /**
     * Top bar holding only a back button.
     */
    @Composable
    fun jobBoardDetailTopBar() {
        val context = LocalContext.current
        // The clip rounds only the bottom two corners, 20dp each, so the bar's lower edge curves
        // while its top meets the status area squarely.
        TopAppBar(
            modifier = Modifier.clip(RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp)
        ) {

            // ConstraintLayout is used just to pin the back button to the parent's start edge and
            // centre it vertically.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(Alignment.CenterVertically)
                    .padding(0.dp, 0.dp),
                content = {
                    val backButton = createRef()
                    IconButton(
                        onClick = { finish() },
                        modifier = Modifier.constrainAs(backButton) {
                            start.linkTo(parent.start)
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                        }
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }

                })




        }
    }

    /**
     * Builds the card stack. padding (10dp) and shape (10dp corners) are shared by every card. The
     * two top cards are always shown; the description, salary and contact cards are each shown
     * only when their fields are non-empty.
     */
    @Composable
    fun JobDetailContent() {
        val padding = 10.dp
        val shape = RoundedCornerShape(10.dp)
        // The 6dp spacer sits outside the scrolling column, so the gap under the top bar stays
        // fixed while the cards scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            content = {
                Spacer(modifier = Modifier.height(6.dp))
                Column(
                    modifier = Modifier
                        .verticalScroll(
                            rememberScrollState()
                        ),
                    content = {
                        Column(
                            modifier = Modifier
                                .padding(padding)
                        ) {
                            // First card: a fixed heading, then the posting's name and state on
                            // one row.
                            Card(modifier = Modifier.wrapContentWidth(),
                                shape = shape,
                                backgroundColor = Color.White,
                                border = null
                            ) {
                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(padding),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {


                                        // The heading comes from a string resource, not from
                                        // jobdata, so it is the same for every posting.
                                        Text(text = stringResource(id = R.string.marketing_producer),
                                            color = jobTextColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = FontFamily.Default
                                        )
                                    }
                                    Row(horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically){
                                        // name may be null and falls back to an empty string.
                                        // state is read without a null check, so it is a non-null
                                        // String.
                                        Text(text = jobdata.name?:"",
                                            color = colorPrimaryDark,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W400,
                                            fontFamily = FontFamily.Default)
                                        // The dot separator and the state are drawn only when
                                        // state has text, so a name without a state shows no
                                        // trailing dot.
                                        if (jobdata.state.length>0){
                                            Image(
                                                painterResource(id = R.drawable.ic_dot),
                                                "",
                                                modifier = Modifier.padding(4.dp)
                                            )
                                            Text(text =jobdata.state,
                                            color = colorPrimaryDark,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W400,
                                            fontFamily = FontFamily.Default)
                                        }
                                    }

                                }
                            }
                            // Second card: a heading with the job type on the same row, then the
                            // title.
                            Spacer(modifier = Modifier.height(6.dp))
                            Card(modifier = Modifier.wrapContentWidth(),
                                shape = shape,
                                backgroundColor = Color.White,
                                border = null
                            ) {
                                Column(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(padding),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {


                                        Text(text = stringResource(id = R.string.job_details_small),
                                            color = jobTextColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = FontFamily.Default
                                        )
                                        // type is optional. When present, its name fills the rest
                                        // of the row and is aligned to the end, pushing it to the
                                        // right edge opposite the heading.
                                        if (jobdata.type!=null){
                                            Text(
                                                text = jobdata.type!!.name,
                                                modifier = Modifier.fillMaxWidth(),
                                                color = jobTextColor,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W400,
                                                fontFamily = FontFamily.Default,
                                                textAlign = TextAlign.End
                                            )
                                        }

                                    }
                                    // The title is shown even when empty, unlike the optional
                                    // cards below.
                                    Text(
                                        text = jobdata.title,
                                         color = jobTextColor,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.W400,
                                        fontFamily = FontFamily.Default
                                    )
                                }
                            }
                            //Description
                            if (jobdata.description.length>0){
                                // The spacer is inside the condition, so an empty description
                                // leaves no extra gap.
                                Spacer(modifier = Modifier.height(6.dp))
                                Card(modifier = Modifier.wrapContentWidth(),
                                    shape = shape,
                                    backgroundColor = Color.White,
                                    border = null
                                ) {
                                    Column(modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(padding),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // Heading from a string resource, then the raw description
                                        // text with no formatting or truncation.
                                        Text(text = stringResource(id = R.string.full_job_description),
                                            color = jobTextColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = FontFamily.Default
                                        )

                                        Text(
                                            text = jobdata.description,
                                            color = jobTextColor,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W400,
                                            fontFamily = FontFamily.Default
                                        )

                                    }
                                }
                            }
                          //Salary
                            if (jobdata.salary_max.length>0||jobdata.salary_min.length>0){
                                // The salary card appears when at least one bound has text. A
                                // missing bound is shown as "0" rather than hiding the card.
                                Spacer(modifier = Modifier.height(6.dp))
                                Card(modifier = Modifier.wrapContentWidth(),
                                    shape = shape,
                                    backgroundColor = Color.White,
                                    border = null
                                ) {
                                    val context= LocalContext.current
                                    Column(modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(padding),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // Heading followed by the formatted range.
                                        Text(text = stringResource(id = R.string.salary),
                                            color = jobTextColor,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = FontFamily.Default
                                        )

                                        // The text is joined as: dollar resource, minimum, space,
                                        // the "to" resource, space, dollar resource, maximum. With
                                        // salary_min empty and salary_max "5000", it reads as the
                                        // dollar string, "0", the "to" string, the dollar string
                                        // again, then "5000". The bounds are inserted as stored,
                                        // with no number formatting.
                                        Text(text =getString(R.string._dollar)+
                                                when(jobdata.salary_min.length){
                                                    // An empty minimum becomes "0" so the range always
                                                    // has two ends.
                                                    0->"0"
                                                    else->jobdata.salary_min
                                                }+" "+getString(R.string.to)+" "+getString(R.string._dollar)+when(jobdata.salary_max.length){
                                            // Same substitution for an empty maximum.
                                            0->"0"
                                            else->jobdata.salary_max
                                        },
                                            color = colorOldBlue,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = FontFamily.Default
                                        )

                                    }
                                }
                            }
                            //Email
                            if (jobdata.email.length>0){
                                // As with the other optional cards, the spacer is skipped when
                                // there is no email.
                                Spacer(modifier = Modifier.height(6.dp))
                                // Captured outside the click lambda, because LocalContext can only
                                // be read during composition, not inside the click handler.
                                val context = LocalContext.current
                                // The entire card is the tap target. The "Email" chip inside has
                                // no click handler of its own.
                                Card(modifier = Modifier
                                    .clickable {
                                        // ACTION_SENDTO with a mailto URI built by Uri.fromParts,
                                        // which encodes the address, opens a compose screen in an
                                        // email app. If no app handles it, the
                                        // ActivityNotFoundException is caught and printed, so the
                                        // tap has no visible effect.
                                        try { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", jobdata.email, null))) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                                    }
                                    .wrapContentWidth()
                                    .wrapContentHeight(),
                                    shape = shape,
                                    backgroundColor = Color.White,
                                    border = null
                                ) {
                                    // The row puts the heading and address on the left, with the
                                    // chip column taking the remaining width.
                                    Row(modifier = Modifier.fillMaxSize(),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Column(modifier = Modifier
                                            .padding(padding),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // Heading from a string resource, then the address
                                            // itself.
                                            Text(text = stringResource(id = R.string.contact),
                                                color = jobTextColor,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.W600,
                                                fontFamily = FontFamily.Default
                                            )



                                            Text(text =jobdata.email,
                                                modifier = Modifier,
                                                color = jobTextColor,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.W400,
                                                fontFamily = FontFamily.Default
                                            )

                                        }
                                        // This column fills the leftover width and height so the
                                        // Box inside can push the chip to the right edge.
                                        Column(modifier = Modifier
                                            .padding(padding).fillMaxHeight().fillMaxWidth(),
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.Start
                                        ) {

                                            // contentAlignment and the child's own align both use
                                            // CenterEnd, so the chip sits vertically centred at
                                            // the right edge.
                                            Box(modifier =Modifier
                                                .fillMaxHeight()
                                                .fillMaxWidth()
                                                .padding(padding), contentAlignment = Alignment.CenterEnd
                                            ){
                                                // A rounded card with a 2dp border that serves only
                                                // as a visual label, with fixed text.
                                                Card(modifier =Modifier.align(Alignment.CenterEnd),
                                                    shape= RoundedCornerShape(20.dp),
                                                    border = BorderStroke(2.dp, colorPrimaryDark),
                                                    content = { Text("Email", color = colorPrimaryDark) })
                                            }
                                        }

                                    }
                                }
                            }
                            // Bottom gap after the last card, so the stack does not end flush with
                            // the scroll edge.
                            Spacer(modifier = Modifier.height(10.dp))
                            val context= LocalContext.current
                        }
                    })
            })
    }

    /**
     * Counts this view of the job on the server. The screen shows no count, so the answer is
     * not read.
     */
    fun increaseViewCountAPI() {
        // Any exception thrown while building or enqueuing the request is caught and printed. That
        // includes the non-null assertions below when the client or api is null, so a failure
        // never crashes the activity.
        try {
            // Both the client and its api builder are asserted non-null.
            val retrofitClient = RetrofitClient.getInstance()!!
            val apiInterface = retrofitClient.api("https://www.app.example/api/")!!
                .create(ApiService::class.java)
            // Starts from the shared parameter map built by MyConstant.hashMapApi for this context
            // and adds the posting's jobid.
            val params = MyConstant.hashMapApi(this)
            params["jobid"] = jobdata.jobid
            // The call is handed to the client with the parameter map, a fixed content-type string
            // and a Bearer header built from the token stored in MySharedPrefs under the key
            // "token".
            retrofitClient.setCall(
                apiInterface.increaseJobViewCount(
                    params,
                    "application/x.ew.trade_show+json",
                    "Bearer " + MySharedPrefs(this).getString(this, "token", "")
                )
            )
            // Passing this as the last argument routes the outcome to successTask or failureTask
            // below. The other arguments are passed through unchanged to the client.
            retrofitClient.callEnque(this, "", false, "", true, 28, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called when the count request succeeds. The body is empty, so result and response_code are
     * discarded.
     */
    override fun successTask(result: String?, response_code: Int) {
    }

    /**
     * Failures are also discarded, so the screen looks the same whether or not the view was
     * counted.
     */
    override fun failureTask(message: String?, response_code: Int) {
    }

    /**
     * Runs on the first start right after onCreate and again on each return to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Sends the same screen names as onCreate, so the first launch reports the screen from
        // both places.
        MyApplication.setScreenTracking(this, "JobBoardDetail", "JobBoardDetailActivity")
    }
}
