/*
 * Constrain block for constrainAs that aligns a view's top with the message's top and its end with
 * the message's end.
 */
package com.lanlenor.usc

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * 约束回调：末端对齐消息末端（向外偏移 15dp），顶部对齐消息顶部
 */
internal class MessageEndTopConstraint(
  private val message: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    // The negative margin places the view's end 15dp past the message's end rather than inside it.
    constrainAs.end.linkTo(message.end, margin = (-15).dp)
    constrainAs.top.linkTo(message.top)
  }
}
