package com.lanlenor.usc.ui.FeedbackActivity

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lanlenor.usc.ui.WebviewActivity.BackConstraint
import com.lanlenor.usc.ui.WebviewActivity.TitleConstraint
import com.lanlenor.usc.ui.WebviewActivity.WebviewTopBarLogoConstraint

/**
 * The feedback top bar is laid out like the web screen's: background, back button, title.
 */
internal val FeedbackTopBarStartBlock = WebviewTopBarLogoConstraint

internal fun FeedbackTopBarConstrainBlock(background: ConstrainedLayoutReference) = BackConstraint(background)

internal fun FeedbackTopBarRowBlock(back: ConstrainedLayoutReference) = TitleConstraint(back)

/**
 * The bar's back arrow behaves like the system Back.
 */
internal class FeedbackTopBarClickListener(private val activity: FeedbackActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
