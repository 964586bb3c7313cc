/*
 * Builds a RowScope content lambda that shows sessionTypeArray[i] as start-aligned 14 sp text; the
 * element is looked up each time the lambda runs, not when SessionTypeLabel is called.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal fun SessionTypeLabel(
    activity: HomeScreenActivity,
    i: Int
): @Composable RowScope.() -> Unit = {

        Text(text = activity.sessionTypeArray[i], modifier = Modifier, fontSize = 14.sp,
            textAlign = TextAlign.Start)
    }
