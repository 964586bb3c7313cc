/*
 * Route content that writes "0" under the chatSender child of db on each composition, then draws
 * HomeNewScreen; chatSender must not be null.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.lanlenor.usc.ui.HomeNewActivity.HomeNewScreen
import com.google.firebase.database.DatabaseReference

class HomeNavigationContent(private val db: DatabaseReference, private val chatSender: String?) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        db.child(chatSender!!).setValue("0")
        HomeNewScreen()
    }
}
