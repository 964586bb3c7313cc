/*
 * Stateless constraint object linking an element to the parent's top edge and to both its start
 * and end edges, centring it horizontally.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope

import kotlin.jvm.functions.Function1

internal object FullWidthTopConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
