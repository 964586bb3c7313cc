/*
 * Produces the drawer slot content for a scaffold: a ColumnScope composable that renders Drawer
 * with the coroutine scope, scaffold state and navigation controller it was given.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lanlenor.usc.ui.DrawerView.Drawer
import kotlinx.coroutines.CoroutineScope

@Suppress("KotlinConstantConditions")
internal fun HomeScreenDrawerContent(scope: CoroutineScope, scaffoldState: ScaffoldState, navController: NavHostController) :
    @Composable
    ColumnScope.() -> Unit = {
        Drawer(scope, scaffoldState, navController)
    }
