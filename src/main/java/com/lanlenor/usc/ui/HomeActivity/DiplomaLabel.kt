/*
 * Builds a RowScope content lambda that shows diplomArray[i] as start-aligned 14 sp text; the
 * element is looked up each time the lambda runs, not when DiplomaLabel is called.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal fun DiplomaLabel(
    activity: HomeScreenActivity,
    i: Int
): @Composable RowScope.() -> Unit = {

        Text(text = activity.diplomArray[i].toString(), modifier = Modifier, fontSize = 14.sp,
            textAlign = TextAlign.Start)
    }
