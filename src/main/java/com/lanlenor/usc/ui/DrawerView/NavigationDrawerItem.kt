/*
 * Defines the fixed set of drawer destinations, each pairing a route string with a drawable
 * resource ID and a display title. Because the class is sealed with a private constructor, a
 * `when` over items is checked by the compiler for exhaustiveness.
 */
package com.lanlenor.usc.ui.DrawerView

import com.lanlenor.usc.R

sealed class NavigationDrawerItem private constructor(
   var route: String,
   var icon: Int,
   var title: String
) {

   object Homee : NavigationDrawerItem("home", R.drawable.home, "Home")

   object Profile : NavigationDrawerItem("profile", R.drawable.nav_user, "My Profile")

   object Personal_Schedule :
      NavigationDrawerItem("personal_schedule", R.drawable.svg_schedule, "My Schedule")

   object Contact_us : NavigationDrawerItem("contact_us", R.drawable.svg_contact_us, "Contact Us")

   object Announcements :
      NavigationDrawerItem("announcement", R.drawable.nav_announcement, "Announcements")

   object Terms_of_services :
      NavigationDrawerItem("terms_of_Services", R.drawable.svg_eula, "Terms of Services")


   object Feedback_screen : NavigationDrawerItem("feedback", R.drawable.svg_eula, "Feedback")

   object Sign_out : NavigationDrawerItem("sign_out", R.drawable.svg_signout, "Sign Out")
}
