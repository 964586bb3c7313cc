/*
 * Stateless constraint block that anchors an element to the parent's start, top and end, and sizes
 * it to fill the parent in both directions.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object HomeTopBarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            // matchParent replaces any content-based size, so both width and height follow the
            // parent.
            width = Dimension.matchParent
            height = Dimension.matchParent
        }
    }
}
