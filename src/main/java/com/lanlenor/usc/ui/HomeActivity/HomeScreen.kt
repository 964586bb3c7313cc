/*
 * Composes the home shell as a Scaffold whose NavHost starts on the home route and gets its graph
 * from HomeScreenActivityNavigation1, along with an online-user database reference and the stored
 * user id. The top bar, drawer and bottom bar share one scaffold state, coroutine scope and nav
 * controller, so they all act on the same drawer and back stack. Tab extras are handled only after
 * the graph exists. Back is routed to openDialog, which the exit dialog at the end reads.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Scaffold
import androidx.compose.material.TextButton
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.google.firebase.database.FirebaseDatabase

/**
 * The home shell: top bar, drawer, bottom navigation and the screens they lead to. The extras
 * myMap, myschedule and isChat open the map, schedule or chat tab instead of home; Back asks
 * before leaving the app.
 */
@Composable
fun HomeScreenActivity.HomeScreen() {
    // Passed to both the top bar content and the drawer content, so both work with the same drawer
    // state.
    val scaffoldState = rememberScaffoldState()
    val coroutineScope = rememberCoroutineScope()
    val navController = rememberNavController()
    // Read as state, so this composable recomposes when the back stack changes; the top bar gets
    // it, and the tab effect below keys on whether it is null.
    val navBackStackEntry = navController.currentBackStackEntryAsState()
    val keyboardController = LocalSoftwareKeyboardController.current!!
    // Its value decides whether AnimatedVisibility shows the bottom navigation.
    val bottomBarState = remember(HomeScreenBottomBarState)
    // The five bottom bar tabs, handed to BottomNavigationVisibility.
    val items = listOf(
        BottomNavigation.Home,
        BottomNavigation.Map,
        BottomNavigation.Schedule,
        BottomNavigation.Chat,
        BottomNavigation.Board
    )
    // Not remembered, so this reference and the user id below are fetched again on every
    // recomposition; both go only to the navigation graph builder.
    val db = FirebaseDatabase.getInstance().getReference("USCDB").child("onlineUser")
    val chatSender = sharedPrefs!!.getString(this, "user_id", "")

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            ConstraintLayout(modifier = Modifier.fillMaxWidth().height(60.dp)) {
                // The call returns composable content, which is invoked at once inside the
                // 60dp-high ConstraintLayout.
                HomeTopBarConstraintLayoutContent(
                    this, {}, this@HomeScreen, navBackStackEntry,
                    keyboardController, coroutineScope, scaffoldState
                )()
            }
        },
        drawerContent = HomeScreenDrawerContent(coroutineScope, scaffoldState, navController),
        bottomBar = {
            AnimatedVisibility(
                visible = bottomBarState.value,
                content = BottomNavigationVisibility(navController, this, items)
            )
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = BottomNavigation.Home.route,
            modifier = Modifier.padding(padding),
            builder = HomeScreenActivityNavigation1(db, chatSender, this, navController)
        )
    }

    // Runs again once the NavHost has set its graph (the first entry appears), and navigates then.
    val graphSet = navBackStackEntry.value != null
    LaunchedEffect(graphSet) {
        // Only the first true extra counts: with both myMap and isChat set, only the map tab
        // opens. With none set, the start destination stays.
        if (graphSet) when {
            intent.getBooleanExtra("myMap", false) -> navController.navigate(BottomNavigation.Map.route)
            intent.getBooleanExtra("myschedule", false) -> navController.navigate(BottomNavigation.Schedule.route)
            intent.getBooleanExtra("isChat", false) -> navController.navigate(BottomNavigation.Chat.route)
        }
    }

    // Back never leaves directly; it only raises the exit dialog, and that dialog's confirm and
    // dismiss handlers decide the rest.
    BackHandler { openDialog.value = true }
    if (openDialog.value) {
        // A tap outside the dialog and the dismiss button share the same ExitAlertDismiss handler.
        AlertDialog(
            onDismissRequest = ExitAlertDismiss(this),
            text = ComposableSingletons.lambda17,
            confirmButton = { TextButton(onClick = ExitAlertConfirm(this), content = ComposableSingletons.lambda15) },
            dismissButton = { TextButton(onClick = ExitAlertDismiss(this), content = ComposableSingletons.lambda16) }
        )
    }
}
