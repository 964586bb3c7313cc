package com.lanlenor.usc.ui.ProfileActivity

import androidx.activity.ComponentActivity

/**
 * A user's profile. Extras: CHAT_USER_ID, IS_CHAT_USER, IS_ATTENDEE.
 */
class ProfileActivity : ComponentActivity() {
    var isChatUser = false
}
