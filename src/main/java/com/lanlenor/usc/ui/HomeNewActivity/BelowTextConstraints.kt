/*
 * Reusable ConstraintLayout constraint block that centres an element horizontally in its parent
 * and puts its top 15dp under whichever reference is passed in.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowTextConstraints(
    private val textAbove: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(textAbove.bottom, margin = 15.dp)
        scope.end.linkTo(scope.parent.end)
    }
}
