package com.lanlenor.usc.ui.WebviewActivity

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

/**
 * The logo background fills the whole bar.
 */
internal object WebviewTopBarLogoConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.matchParent
            height = Dimension.fillToConstraints
        }
    }
}

/**
 * The back button sits at the logo's start, centred vertically on it.
 */
internal class BackConstraint(private val logo: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(logo.start)
            top.linkTo(logo.top)
            bottom.linkTo(logo.bottom)
        }
    }
}

/**
 * The title follows the back button, 5dp after it.
 */
internal class TitleConstraint(private val back: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(back.end, 5.dp)
            top.linkTo(back.top)
            bottom.linkTo(back.bottom)
        }
    }
}

/**
 * The bar's back arrow behaves like the system Back.
 */
internal class BackClickHandler(private val activity: WebScreenActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
