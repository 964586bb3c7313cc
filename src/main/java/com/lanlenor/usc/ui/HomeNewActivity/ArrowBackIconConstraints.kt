/*
 * Constraint callback that centres an element vertically on the top bar's span and places its
 * start 13dp after the end of the arrowbackIcon reference.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import kotlin.jvm.functions.Function1

internal class ArrowBackIconConstraints(
    private val topBarbg: ConstrainedLayoutReference, private val arrowbackIcon: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // Linking both top and bottom to the bar's edges centres the element vertically within the
        // bar.
        constrainAs.top.linkTo(topBarbg.top)
        constrainAs.bottom.linkTo(topBarbg.bottom)
        constrainAs.start.linkTo(arrowbackIcon.end, margin = 13.dp)
    }
}
