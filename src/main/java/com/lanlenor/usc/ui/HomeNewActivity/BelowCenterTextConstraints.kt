/*
 * Supplies a ConstraintLayout constraint block that centres an element horizontally between the
 * parent's edges and puts its top 15dp below the referenced centre text.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowCenterTextConstraints(
    private val conventionCenterText: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(conventionCenterText.bottom, margin = 15.dp)
        scope.end.linkTo(scope.parent.end)
    }
}
