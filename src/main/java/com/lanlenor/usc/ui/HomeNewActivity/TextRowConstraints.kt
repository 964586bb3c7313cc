package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Holds no state, so this one object can serve every constrain call that uses it.
 */
internal object TextRowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Span the parent's width, 15dp below the parent's top
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(scope.parent.top, margin = 15.dp)
        scope.end.linkTo(scope.parent.end)
    }
}
