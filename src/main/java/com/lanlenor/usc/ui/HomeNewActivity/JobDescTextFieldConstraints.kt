/*
 * Constraint block that puts an element 4 dp under the referenced text field and 15 dp from the
 * parent's start edge.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobDescTextFieldConstraints(private val jobDescTextField: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            // End and bottom are left unlinked, so width and trailing space follow the content.
            top.linkTo(jobDescTextField.bottom, margin = 4.dp)
            start.linkTo(parent.start, margin = 15.dp)
        }
    }
}
