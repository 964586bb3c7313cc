/*
 * Builds the content lambda for an AnimatedVisibility block, which draws a bottom navigation bar
 * with one item for each entry of items, using that entry's route, icon and title. Reading the
 * back stack entry as state recomposes the bar after each navigation. Each recomposition writes
 * the current route into activity.currentRoute, and both item selection and the click guard read
 * that field. A null route is stored as the string "null". Clicking an item navigates only when
 * its route differs from the current one.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.theme.colorPink
import com.lanlenor.usc.ui.theme.colorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark

fun BottomNavigationVisibility(
    navController: NavController,
    activity: HomeScreenActivity,
    items: List<BottomNavigation>)
    : @Composable AnimatedVisibilityScope.() -> Unit = {
        BottomNavigation(backgroundColor = colorPrimary, content = {
            val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
            activity.currentRoute = currentRoute.toString()
            LOG.d("CURRENT_ROUTE -->> ${activity.currentRoute}")
            items.forEach { item->
                BottomNavigationItem(
                    selected = (activity.currentRoute== item.route),
                    onClick = {
                        if(activity.currentRoute!= item.route){
                            LOG.d("CLICK_ROUTE --> ${activity.currentRoute}")
                            // Pops back to the graph's start destination, which stays on the
                            // stack. If there is no start route, nothing is popped.
                            navController.navigate(item.route){
                                navController.graph.startDestinationRoute?.let { screenRoute->
                                    popUpTo(screenRoute) {
                                        // State of the popped entries is discarded, not saved.
                                        saveState = false
                                    }
                                }
                                launchSingleTop = true
                                // The destination is built fresh instead of having saved state
                                // restored.
                                restoreState = false
                            }
                        }
                    },
                    icon = {
                        Icon(painter = painterResource(id = item.icon), contentDescription = "")
                           },
                    label = { Text(text = item.title, modifier = Modifier.padding(0.dp),
                        fontSize = 11.sp, fontWeight = FontWeight.Normal, maxLines = 1)},
                    alwaysShowLabel = true,
                    selectedContentColor = colorPink,
                    unselectedContentColor = colorPrimaryDark)
            }
        })
    }
