/*
 * Click handler that hides the soft keyboard when one is present, then opens the scaffold's
 * navigation drawer.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.material.ScaffoldState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerMenuClick(private val keyboardController: SoftwareKeyboardController?, private val scope: CoroutineScope, private val scaffoldState: ScaffoldState) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        // drawerState.open() is a suspending animation, so it has to run in a coroutine launched
        // on the supplied scope.
        scope.launch {
            scaffoldState.drawerState.open()
        }
    }
}
