/*
 * Makes an element fill its parent by linking start, top and end to the parent and setting both
 * dimensions to matchParent.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object ConstrainTopBarFill : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            // matchParent sizes against the parent itself, so there is no bottom link.
            width = Dimension.matchParent
            height = Dimension.matchParent
        }
    }
}
