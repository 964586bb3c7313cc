/*
 * Constraint block that offsets an element 15dp down from the top edge and 15dp in from the start
 * edge of the topBarBg reference, placing it inside that background's corner.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBarBgConstraints(
    private val topBarBg: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        with(it) {
            top.linkTo(topBarBg.top, 15.dp)
            start.linkTo(topBarBg.start, 15.dp)
        }
    }
}
