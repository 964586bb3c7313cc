/*
 * Constraint block pinning a composable to its parent's top, start and end edges.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope

internal object JobBoardRootConstraints : Function1<ConstrainScope, Unit> by {
    with(it) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
