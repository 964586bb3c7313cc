package com.lanlenor.usc.ui.HomeNewActivity

import androidx.activity.ComponentActivity

// Build-only stand-in while the real HomeNewActivity/HomePresentersActivity.kt is excluded (another area's screen): the class, for the Intents that name it.
class HomePresentersActivity : ComponentActivity()
