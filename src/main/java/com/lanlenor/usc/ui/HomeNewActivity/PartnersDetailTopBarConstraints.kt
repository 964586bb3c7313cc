/*
 * Defines a constraint block that stretches a composable across its ConstraintLayout parent, used
 * to center the partner detail title.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

val partnersDetailTopBarConstraints: ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
    end.linkTo(parent.end)
    width = Dimension.matchParent
    height = Dimension.matchParent
}
