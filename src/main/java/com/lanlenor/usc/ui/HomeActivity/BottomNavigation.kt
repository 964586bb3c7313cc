/*
 * Fixed set of bottom navigation tabs, each object pairing a route string with a drawable icon and
 * a visible title.
 */
package com.lanlenor.usc.ui.HomeActivity

import com.lanlenor.usc.R

sealed class BottomNavigation(var route :String ,var icon: Int, var title: String) {
    object Home : BottomNavigation("home", R.drawable.home, "Home")
    object Map : BottomNavigation("map", R.drawable.map, "City Map")
    object Schedule : BottomNavigation("schedule", R.drawable.bottom_schedule, "Schedule")
    object Chat : BottomNavigation("chat", R.drawable.chat, "Chat")
    object Board : BottomNavigation("board", R.drawable.bottom_board, "Board")
}
