/*
 * Builds a ColumnScope menu content lambda: a disabled 18 dp header, then one Divider and one 40
 * dp entry for each sessionTypeArray element. Each entry uses a SelectSessionTypeAction and a
 * SessionTypeLabel built with the same index. The header's remembered ExpandTypeMenu handler never
 * fires because the item is disabled.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R

internal fun SessionTypeMenuContent(
    expandedType: MutableState<Boolean>,
    activity: HomeScreenActivity
): @Composable ColumnScope.() -> Unit = {
        DropdownMenuItem(modifier = Modifier.height(18.dp),
            onClick = remember(expandedType) { ExpandTypeMenu(expandedType = expandedType) },
            content = { Text(stringResource(R.string.session_type), Modifier.width(180.dp), fontSize = 10.sp, textAlign = TextAlign.Center) },
            enabled = false)

        // One divider and item per session type
        val size = activity.sessionTypeArray.size
        if (size > 0) {
            // The size check stops the do-while from running once on an empty array and reading
            // index 0; with size 3, the body runs for i = 0, 1 and 2 and stops when i reaches 3.
            var i = 0
            do {
                Divider()
                // i is passed by value, so each handler and label keeps its own index after the
                // later i++.
                DropdownMenuItem(modifier = Modifier.height(40.dp),
                    onClick = SelectSessionTypeAction(
                        activity = activity,
                        i = i,
                        expandedType = expandedType
                    ),
                    content = SessionTypeLabel(activity = activity, i = i))
                i++
            } while (i < size)
        }
    }
