/*
 * Home-screen building blocks in Jetpack Compose: two full-width banner rows for ExploreList and
 * ScheduleDataList items, two fixed-size tiles for the explore grid, and a bottom sheet. The
 * banner rows hand clicks back to the caller through onClicks, while the two tiles start an
 * activity themselves from the composition's Context. Each item stretches a drawable resource over
 * its area with FillBounds and writes the item's title in upper case. The bottom sheet is a
 * BottomSheetScaffold whose expanded or collapsed state is owned by the caller, and
 * bottomSheetContent fills it.
 */
package com.lanlenor.usc

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.module.model.ExploreList
import com.lanlenor.usc.module.model.ScheduleDataList
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewExhibitorsActivity
import com.lanlenor.usc.ui.HomeNewActivity.HomePresentersActivity
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.editTextBorder
import com.lanlenor.usc.ui.theme.White as white
/**
 * Banner row for an ExploreList entry, 80dp tall and the full width it is given. The modifier
 * order matters: padding comes first so the 10dp top gap sits outside the clipped shape, and clip
 * comes before clickable so the touch ripple is bounded by the 20dp rounded corners. A Card stacks
 * its children, so the Box below is drawn on top of the image rather than beneath it. FillBounds
 * stretches the drawable to the card's exact size and ignores its aspect ratio.
 */
@Composable
fun HomeNewFullListItem(explore: ExploreList,onClicks: () -> Unit)
{
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClicks),
        horizontalAlignment = Alignment.Start
    ) {

        Card (
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            shape = RoundedCornerShape(20.dp)
            )
        {

            // Below Image is set when in full width in rectangle shape

            Image(
                painter = painterResource(explore.image),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentScale = ContentScale.FillBounds
            )

            // The full-size Box puts the title at the vertical centre and the start edge, inset by
            // 20dp. Kotlin's uppercase() does not depend on the device locale. TextAlign.Center
            // only affects how lines are placed within the text's own width, so it shows only on
            // titles that wrap.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = explore.title.uppercase(),
                    modifier = Modifier.padding(start=20.dp),
                    color = white,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Same layout and click handling as HomeNewFullListItem, but it takes its image and title from a
 * ScheduleDataList. The two functions must be changed together if the banners are to stay alike.
 */
@Composable
fun ScheduleNewFullListItem(scheduleDataList: ScheduleDataList,onClicks: () -> Unit)
{
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClicks),
        horizontalAlignment = Alignment.Start
    ) {

        Card (
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp),
            shape = RoundedCornerShape(20.dp)
        )
        {

            // Below Image is set when in full width in rectangle shape

            Image(
                painter = painterResource(scheduleDataList.image),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentScale = ContentScale.FillBounds
            )

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = scheduleDataList.title.uppercase(),
                    modifier = Modifier.padding(start=20.dp),
                    color = white,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Tile of 175dp by 100dp with a caption strip of the same width underneath, so the image and the
 * colorPrimary strip line up. It ignores any caller callback: a tap always opens
 * HomeNewExhibitorsActivity with the extras "isExhibitor" set to true and "titletext" set to the
 * exhibitors string resource. Those keys must match whatever the target activity reads.
 */
@Composable
fun ExploreListItem(explore: ExploreList, index:Int)
{
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding()
            .clip(RoundedCornerShape(20.dp))
            .clickable( onClick = {
                //For Exhibitors
                val intent = Intent(context, HomeNewExhibitorsActivity::class.java)
                intent.putExtra("isExhibitor",true)
                intent.putExtra("titletext",context.resources.getString(R.string.exhibitors))
                context.startActivity(intent)
            }),
        horizontalAlignment = Alignment.Start
    ) {
        Image(painter = painterResource(explore.image), contentDescription = "" ,
            modifier = Modifier
                .height(100.dp)
                .width(175.dp)
                .drawWithCache {
                    // The cached draw block only calls drawContent, so the image is drawn
                    // unchanged with nothing added over it.
                    onDrawWithContent {
                        drawContent()
                    }
                }, contentScale = ContentScale.FillBounds)

        Text(text = explore.title.uppercase(),
            modifier = Modifier
                .width(175.dp)
                .background(color = colorPrimary),
            color = white,
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center)
    }
}

/**
 * Mirror of ExploreListItem for the right-hand column. The outer Box takes the full width and
 * aligns to TopEnd, which pushes the 175dp tile against the end edge. The tile's own click opens
 * HomePresentersActivity with no extras.
 */
@Composable
fun ExploreListItemRight(explore: ExploreList, index: Int)
{
    val context = LocalContext.current

    Box(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = { }), contentAlignment = Alignment.TopEnd) {

        Column(modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = {
                //For Presenter
                val intent = Intent(context, HomePresentersActivity::class.java)
                context.startActivity(intent)
            }),
            horizontalAlignment = Alignment.End) {

            Image(painter = painterResource(explore.image),
                contentDescription = "",
                modifier = Modifier
                    .height(100.dp)
                    .width(175.dp)
                    .drawWithCache {
                        // As in ExploreListItem, this draws the image unchanged.
                        onDrawWithContent {
                            drawContent()
                        }
                    },
                contentScale = ContentScale.FillBounds)

            Text(text = explore.title.uppercase(),
                modifier = Modifier
                    .width(175.dp)
                    .background(color = colorPrimary),
                color = white,
                fontSize = 18.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center)
        }
    }
}

/**
 * The scaffold's body is an empty lambda, so the sheet is the only thing this draws. Because the
 * state is passed in, the caller keeps the expanded or collapsed position across recompositions
 * and can drive it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun bottomSheet(bottomSheetScaffoldState: BottomSheetScaffoldState)
{
    /*
    * Scaffold whose bottom sheet shows bottomSheetContent, peeking at 100.dp
    * over a transparent background.
    * */
    BottomSheetScaffold(
        sheetContent = { bottomSheetContent() },
        scaffoldState = bottomSheetScaffoldState,
        sheetShape = RoundedCornerShape(10.dp),
        sheetElevation = 10.dp,
        sheetBackgroundColor = editTextBorder,
        sheetPeekHeight = 100.dp,
        backgroundColor = Color.Transparent,
        content = { }
    )
}

/**
 * Stacks two children with ConstraintLayout: a dark rounded panel pinned to the top, and a button
 * placed directly below it. Because the button is tied to the panel's bottom, it moves down as the
 * panel's wrap-content height grows.
 */
@Composable
fun bottomSheetContent()
{
    val context = LocalContext.current

    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()) {
        // Destructuring createRefs gives exactly two references, one per child. Adding another
        // constrained child needs another name here.
        val (bottomSheetButtons, bottomButton) = createRefs()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.DarkGray, RoundedCornerShape(10.dp))
                .constrainAs(bottomSheetButtons) {
                    // Only a vertical anchor is set, since fillMaxWidth already fixes the panel's
                    // horizontal extent.
                    top.linkTo(parent.top)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The inner layout is transparent, so the panel's DarkGray rounded background shows
            // through behind whatever bottomSheetContentInner places here.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent, RoundedCornerShape(10.dp))
            ) {
                bottomSheetContentInner(context)
            }
        }

        Button(
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(bottomButton) {
                    // The button gets no horizontal constraint, only this link to the panel's
                    // bottom edge.
                    top.linkTo(bottomSheetButtons.bottom)
                },
            onClick = { },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.DarkGray),
            contentPadding = PaddingValues(0.dp),
            content = { }
        )
    }
}
