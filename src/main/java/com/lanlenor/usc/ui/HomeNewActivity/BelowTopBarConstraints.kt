/*
 * Constraint callback that places an element 80dp below the top bar's bottom, between that point
 * and the parent's bottom, and centred horizontally.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1

internal class BelowTopBarConstraints(
    private val topBarbg: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(topBarbg.bottom, margin = 80.dp)
        // With start and end linked to opposite parent edges, the element sits midway horizontally
        // at its own width.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
