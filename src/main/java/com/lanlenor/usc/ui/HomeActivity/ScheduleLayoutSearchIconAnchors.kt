/*
 * Constraint block that places a composable just after the search icon. It links to both the
 * icon's top and bottom so it is centered vertically on the icon, and it starts 5 dp past the
 * icon's end edge.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ScheduleLayoutSearchIconAnchors(
    private val searchIcon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(searchIcon.top)
            bottom.linkTo(searchIcon.bottom)
            start.linkTo(searchIcon.end, margin = 5.dp)
        }
    }
}
