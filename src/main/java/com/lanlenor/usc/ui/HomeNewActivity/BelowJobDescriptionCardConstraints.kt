/*
 * Places an element 10 dp below the job description card and centers it horizontally between its
 * parent's start and end edges.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BelowJobDescriptionCardConstraints(
  private val jobDescriptionCard: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) =
    with(scope) {
      top.linkTo(jobDescriptionCard.bottom, margin = 10.dp)
      start.linkTo(parent.start)
      end.linkTo(parent.end)
    }
}
