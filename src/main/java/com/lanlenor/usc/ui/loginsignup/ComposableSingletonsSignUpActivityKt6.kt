/*
 * Stores one composable lambda that draws the sign_in string in colorOldBlue at 15.sp. It is typed
 * as RowScope content.
 */
package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorOldBlue

/**
 * Internal use only
 */
internal object ComposableSingletonsSignUpActivityKt6 {
    /**
     * The Text has no modifier or alignment, so it takes only its own size within the row that
     * hosts it.
     */
    val signInButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            color = colorOldBlue,
            fontSize = 15.sp,
            text = stringResource(R.string.sign_in)
        )
    }
}
