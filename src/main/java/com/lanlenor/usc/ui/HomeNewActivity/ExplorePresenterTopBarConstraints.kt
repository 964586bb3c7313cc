package com.lanlenor.usc.ui.HomeNewActivity

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lanlenor.usc.ui.WebviewActivity.BackConstraint
import com.lanlenor.usc.ui.WebviewActivity.TitleConstraint
import com.lanlenor.usc.ui.WebviewActivity.WebviewTopBarLogoConstraint

/**
 * The presenters top bar is laid out like the web screen's: background, back button, title.
 */
internal val ExplorePresenterTopBarLogoConstraint = WebviewTopBarLogoConstraint

internal fun ExplorePresenterTopBarBackConstraint(logo: ConstrainedLayoutReference) = BackConstraint(logo)

internal fun ExplorePresenterTopBarTitleConstraint(back: ConstrainedLayoutReference) = TitleConstraint(back)

/**
 * The bar's back arrow closes the presenters screen.
 */
internal class ExplorePresenterTopBarOnClick(private val activity: HomePresentersActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
