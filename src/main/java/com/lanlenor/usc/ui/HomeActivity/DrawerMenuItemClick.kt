/*
 * Hides the soft keyboard when a controller is present, then opens the scaffold's drawer from a
 * coroutine on the given scope.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.material.ScaffoldState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerMenuItemClick(private val keyboardController: SoftwareKeyboardController?, private val scope: CoroutineScope, private val scaffoldState: ScaffoldState) : () -> Unit {
    override fun invoke() {
        // A null controller only skips the hide step, and the drawer still opens.
        keyboardController?.hide()
        scope.launch {
            scaffoldState.drawerState.open()
        }
    }
}
