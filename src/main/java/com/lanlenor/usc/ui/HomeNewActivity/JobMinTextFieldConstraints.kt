/*
 * Supplies a constrainAs block that lays an element over the referenced one vertically and across
 * the full parent width, with no margins.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class JobMinTextFieldConstraints(
    private val jobMinTextField: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            // Linking both edges to the anchor's top and bottom lines up the element's vertical
            // center with the anchor's when their heights differ.
            top.linkTo(jobMinTextField.top)
            bottom.linkTo(jobMinTextField.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
