/*
 * Holds one shared composable lambda that renders the presenters label as small white text in
 * normal weight, shaped for a row-scoped content slot such as a button's.
 */
package com.lanlenor.usc.ui.ScheduleDetailActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.White as white
object ComposableSingletons {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.presenters),
            color = white,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
