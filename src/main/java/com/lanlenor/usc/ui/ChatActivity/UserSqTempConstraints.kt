/*
 * Places a reference 10 dp after the end of userSqTemp and centres it vertically by linking top
 * and bottom to the parent's edges; no size is set.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class UserSqTempConstraints(private val userSqTemp: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(parent.top)
            start.linkTo(userSqTemp.end, margin = 10.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
