/*
 * Constraint block for constrainAs that anchors an element in the parent's bottom-end corner.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomEnd : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Both edges use the same 10 dp inset, so the side and bottom gaps match.
            end.linkTo(parent.end, margin = 10.dp)
            bottom.linkTo(parent.bottom, margin = 10.dp)
        }
    }
}
