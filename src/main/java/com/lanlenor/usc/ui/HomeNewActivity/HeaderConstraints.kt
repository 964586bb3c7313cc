/*
 * Holds two reusable header constraint sets. The first pins the header 6dp below the parent's top
 * and 15dp in from its start. The second sets it flush with the top and anchors both sides 10dp
 * from the parent's edges.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object HeaderConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.run {
            top.linkTo(parent.top, margin = 6.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}

internal object HeaderInsetConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Anchor the top of the header to the top of the parent
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start, margin = 10.dp)
        scope.end.linkTo(scope.parent.end, margin = 10.dp)
    }
}
