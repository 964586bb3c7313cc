package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.runtime.mutableStateOf

// Build-only stand-in while the real BoardActivity/BoardActivity.kt is excluded (board area): the flag the home NavHost sets.
var boardIsFirst = mutableStateOf(true)
