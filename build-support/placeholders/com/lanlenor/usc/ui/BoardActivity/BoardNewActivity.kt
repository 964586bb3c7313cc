package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.runtime.Composable

// Build-only stand-in while the real BoardActivity/BoardNewActivity.kt is excluded (board area): the board route's screen, empty.
@Composable
fun BoardNewScreen() {
}
