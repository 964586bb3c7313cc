/*
 * Builds the app's navigation drawer. It has a header with the profile picture and name read from
 * shared preferences, a scrollable list of destination rows, and a branding image at the bottom
 * that opens an external page through the system. Drawer builds the row list and hands each row to
 * DrawerItem, with a selected flag that compares the row's route to the current back-stack route.
 * DrawerItem reports taps through its callback, and Drawer then navigates and closes the drawer
 * using the caller's coroutine scope. The Announcements row also shows a count badge read from
 * preferences.
 */
package com.lanlenor.usc.ui.DrawerView

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.White as white
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller supplies scope and scaffoldState so a row tap can close the scaffold's drawer.
 * navController is used both to read the current route and to navigate.
 */
@Composable
fun Drawer(
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    navController: NavController
) {

    val context = LocalContext.current
    // Every preference read in the header goes through this instance, built from the composition's
    // context.
    val preference = MySharedPrefs(context)

    // Rows appear top to bottom in this list's order, eight in all.
    val items = listOf(
        NavigationDrawerItem.Homee,
        NavigationDrawerItem.Profile,
        NavigationDrawerItem.Personal_Schedule,
        NavigationDrawerItem.Contact_us,
        NavigationDrawerItem.Announcements,
        NavigationDrawerItem.Terms_of_services,
        NavigationDrawerItem.Feedback_screen,
        NavigationDrawerItem.Sign_out
    )

    // Collecting the back-stack entry as state makes the drawer recompose on every navigation, so
    // currentRoute stays current. Before any destination exists it is null, and no row matches.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    val scrollState = rememberScrollState()

    Column {

        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorPrimary)
                .height(150.dp)
                .padding(0.dp)
        ) {

            // Two references are created: the background image fills the whole 150dp header, and
            // the user-info column is anchored to the image's start and to both its top and
            // bottom.
            val (backgroundImageView, userInfo) = createRefs()

            Image(
                painterResource(R.drawable.topbar_bg), contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .rotate(180f)
                    .constrainAs(backgroundImageView) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        width = Dimension.matchParent
                        height = Dimension.matchParent
                    },
                contentScale = ContentScale.FillBounds
            )

            // Because the column links to both the top and bottom of the background, the
            // constraint layout centres it vertically. The 30dp top padding shifts the content
            // down from that centre.
            Column(modifier = Modifier.padding(start = 30.dp, top = 30.dp, end = 30.dp, bottom = 0.dp).constrainAs(userInfo) {
                start.linkTo(backgroundImageView.start)
                top.linkTo(backgroundImageView.top)
                bottom.linkTo(backgroundImageView.bottom)
            }) {

                // An empty string is the default when the key is absent. The !! throws if
                // getString returns null.
                val profilePic = preference.getString(context, "profile_pic", "")!!

                GlideImage(
                    imageModel = profilePic,
                    modifier = Modifier
                        .width(80.dp)
                        .height(80.dp)
                        .clip(RoundedCornerShape(50.dp)),
                    placeHolder = painterResource(R.drawable.iv_default_user),
                )

                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(5.dp))

                val userName = preference.getString(context, "full_name", "")!!

                Text(
                    text = userName,
                    color = colorPrimaryDark,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(30.dp))

        // Only this item column scrolls. The header above and the branding box below stay fixed.
        Column(
            modifier = Modifier
                .padding(end = 30.dp, bottom = 10.dp, top = 0.dp, start = 30.dp)
                .verticalScroll(scrollState)

        ) {
            items.forEach { item ->
                DrawerItem(item = item, selected = currentRoute == item.route, onItemClick = {
                    navController.navigate(item.route) {

                        navController.graph.startDestinationRoute?.let { startRoute ->
                            popUpTo(startRoute) {
                                // inclusive = false keeps the start destination on the stack.
                                // saveState = false discards the state of the entries that were
                                // popped.
                                inclusive = false
                                saveState = false
                            }
                        }
                        // Avoid multiple copies of the same destination when
                        // reselecting the same item
                        launchSingleTop = true
                        // Do not restore state when reselecting a previously selected item
                        restoreState = false
                    }
                    scope.launch {
                        // close() is a suspending call, so it runs in the launched coroutine. It
                        // begins after the navigate call has been issued.
                        scaffoldState.drawerState.close()
                    }

                })
            }
        }

        // fillMaxHeight takes the height left below the list, and BottomCenter pins the branding
        // image to the drawer's bottom edge.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(5.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Image(
                painter = painterResource(id = R.drawable.ew_branding),
                contentDescription = "",
                modifier = Modifier.clickable {

                    // ACTION_VIEW with a web URI asks the system to open the page in whichever app
                    // handles it.
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example/main")
                    )
                    context.startActivity(intent)
                }
            )
        }
    }
}

/**
 * Draws one row: icon, title and, for the Announcements row only, a count badge. A tap passes the
 * row's own item back to onItemClick.
 */
@Composable
fun DrawerItem(item: NavigationDrawerItem, selected: Boolean, onItemClick: (NavigationDrawerItem) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(item) }
            .background(color = white)
            .padding(10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(id = item.icon), contentDescription = item.title, modifier = Modifier
            .height(24.dp)
            .width(24.dp))

        Spacer(modifier = Modifier.width(7.dp))

        Text(text = item.title, color = colorPrimaryDark, fontSize = 16.sp, fontWeight = FontWeight.Medium)

        Spacer(modifier = Modifier.width(7.dp))

        // The badge row is picked by matching the title text, so changing that title would drop
        // the badge.
        if(item.title == "Announcements"){

            val preference = MySharedPrefs(LocalContext.current)
            // The count is read directly from preferences on each composition. It is not observed
            // state, so the badge changes only when this row recomposes. A missing key gives 0.
            val count = preference.getInt(LocalContext.current, "preference_announcement_budge", 0)

            if(count >0) {
                // fillMaxWidth takes the rest of the row, and TopEnd pushes the badge to the row's
                // right edge.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopEnd
                ) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(
                                color = colorPrimaryDark,
                                shape = RoundedCornerShape(10.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = count.toString(),
                            modifier = Modifier
                                .padding(
                                    start = if (count > 9) 4.dp else 6.dp,
                                    top = 1.dp,
                                    end = if (count > 9) 4.dp else 6.dp,
                                    bottom = 1.dp
                                ),
                            color = white,
                            fontSize = 10.sp
                        )
                    }
                }
            }
        }
    }
}
