/*
 * Stateless singleton constraint that pins an element 4 dp below the parent's top and 15 dp from
 * its start.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object PayLabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor = constrainScope.parent.top, margin = 4.dp)
        constrainScope.start.linkTo(anchor = constrainScope.parent.start, margin = 15.dp)
    }
}
