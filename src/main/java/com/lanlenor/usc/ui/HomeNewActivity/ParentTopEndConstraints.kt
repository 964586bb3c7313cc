/*
 * Stateless singleton constrainAs block that places an element in the parent's top-end corner, 4dp
 * from the top and 15dp from the end.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopEndConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top, margin = 4.dp)
            end.linkTo(parent.end, margin = 15.dp)
        }
    }
}
