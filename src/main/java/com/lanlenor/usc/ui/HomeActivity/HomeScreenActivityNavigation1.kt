/*
 * Registers the home screen's navigation destinations on the given NavGraphBuilder, one composable
 * per bottom-bar route and per drawer route. Because the class implements Function1, an instance
 * can be passed wherever a NavGraphBuilder builder lambda is expected. Most destinations first
 * write a status string to the child of db named by chatSender, so that child is shared state
 * touched on each screen change.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.lanlenor.usc.ui.AnnouncementActivity.AnnouncementScreen
import com.lanlenor.usc.ui.ChatActivity.ChatScreen
import com.lanlenor.usc.ui.DrawerView.NavigationDrawerItem
import com.lanlenor.usc.ui.HomeNewActivity.HomeNewScreen
import com.lanlenor.usc.ui.MapActivity.MapAndroidScreen
import com.lanlenor.usc.ui.PersonalSchedule.PersonalScheduleScreen
import com.google.firebase.database.DatabaseReference

class HomeScreenActivityNavigation1(
    private val db: DatabaseReference,
    private val chatSender: String?,
    private val activity: HomeScreenActivity,
    private val navController: NavHostController
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {

        navGraphBuilder.composable(BottomNavigation.Home.route)
        {
            // Home writes nothing to db here; it builds a HomeNavigationContent from db and
            // chatSender and calls it with the back stack entry.
            HomeNavigationContent(db, chatSender)(it)
        }
        navGraphBuilder.composable(BottomNavigation.Schedule.route)
        {
            // The !! throws NullPointerException if chatSender is null when this destination
            // composes. The write sits in the composable body, so it repeats on every
            // recomposition, not only on arrival.
            db.child(chatSender!!).setValue("0")
            activity.ScheduleLayout()
        }
        navGraphBuilder.composable(BottomNavigation.Map.route)
        {
            db.child(chatSender!!).setValue("0")
            MapAndroidScreen(navController = navController)
        }
        // The chat screen marks the sender as active ("1"); every other screen resets it to "0".
        navGraphBuilder.composable(BottomNavigation.Chat.route)
        {
            db.child(chatSender!!).setValue("1")
            ChatScreen()
        }
        navGraphBuilder.composable(BottomNavigation.Board.route) {
            // Board, like Home, leaves the chatSender node unchanged, so it keeps the value set by
            // the previous screen.
            ComposableSingletons.lambda1(it)
        }

        navGraphBuilder.composable(NavigationDrawerItem.Personal_Schedule.route)
        {
            db.child(chatSender!!).setValue("0")
            PersonalScheduleScreen()
        }
        navGraphBuilder.composable(NavigationDrawerItem.Contact_us.route)
        {
            db.child(chatSender!!).setValue("0")
            ContactUsScreen()
        }

        navGraphBuilder.composable(NavigationDrawerItem.Announcements.route) {
            db.child(chatSender!!).setValue("0")
            AnnouncementScreen()
        }
        navGraphBuilder.composable(NavigationDrawerItem.Terms_of_services.route)
        {
            db.child(chatSender!!).setValue("0")
            TermsOfServicesScreen()
        }
        navGraphBuilder.composable(NavigationDrawerItem.Feedback_screen.route)
        {
            db.child(chatSender!!).setValue("0")
            FeedbackScreen()
        }
        navGraphBuilder.composable(NavigationDrawerItem.Sign_out.route)
        {
            db.child(chatSender!!).setValue("0")
            // The activity's logoutDialog flag is set to true before SignoutAlertDlg is called,
            // and HomeNewScreen is then composed in the same destination.
            activity.logoutDialog.value = true
            activity.SignoutAlertDlg()
        HomeNewScreen()
        }
        navGraphBuilder.composable(NavigationDrawerItem.Profile.route)
        {
            db.child(chatSender!!).setValue("0")
            myProfileScreen()
        }

    }
}
