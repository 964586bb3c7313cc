/*
 * Pins a constrained item to its parent's top, start and end edges and stretches it to the
 * parent's full width.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

fun JobPostScreenTopBarConstraints(c: ConstrainScope) {
    c.top.linkTo(c.parent.top)
    c.start.linkTo(c.parent.start)
    c.end.linkTo(c.parent.end)
    c.width = Dimension.matchParent
}
