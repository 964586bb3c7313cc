package com.lanlenor.usc.ui.FaqActivity

import androidx.activity.ComponentActivity

// Build-only stand-in while the real FaqActivity/FaqActivity.kt is excluded (another area's screen): the class, for the Intents that name it.
class FaqActivity : ComponentActivity()
