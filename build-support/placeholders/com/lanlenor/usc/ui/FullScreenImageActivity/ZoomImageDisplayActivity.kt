package com.lanlenor.usc.ui.FullScreenImageActivity

import androidx.activity.ComponentActivity

// Build-only stand-in while the real FullScreenImageActivity/ZoomImageDisplayActivity.kt is excluded (another area's screen): the class, for the Intents that name it.
class ZoomImageDisplayActivity : ComponentActivity()
