package com.lanlenor.usc.ui.HomeActivity

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.firebase.database.DatabaseReference

/**
 * Built in place of src/main/java's HomeScreenActivityNavigation1.kt while that file is listed in
 * build-support/excluded (its screens are not all built yet): the home route alone.
 */
class HomeScreenActivityNavigation1(
    private val db: DatabaseReference,
    private val chatSender: String?,
    private val activity: HomeScreenActivity,
    private val navController: NavHostController
) : Function1<NavGraphBuilder, Unit> {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable(BottomNavigation.Home.route) {}
    }
}
