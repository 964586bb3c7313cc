/*
 * Stateless singleton constrainAs block that places an element in the parent's top-start corner,
 * 4dp from the top and 15dp from the start.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopStartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, margin = 4.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}
