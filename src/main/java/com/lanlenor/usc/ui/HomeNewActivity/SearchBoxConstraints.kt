/*
 * Constraint block placing a composable 10dp below the parent's top and 5dp in from its end.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object SearchBoxConstraints : Function1<ConstrainScope, Unit> by {
    with(it) {
        top.linkTo(parent.top, 10.dp)
        end.linkTo(parent.end, 5.dp)
    }
}
