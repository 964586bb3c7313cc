/*
 * Constraint callback that matches an element's top and bottom to the top bar's edges and pins its
 * start to the parent's start.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1

internal class TopBarBackgroundConstraints(
    private val topBarbg: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(topBarbg.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        // There is no end constraint, so the element stays at the parent's start edge.
        constrainAs.bottom.linkTo(topBarbg.bottom)
    }
}
