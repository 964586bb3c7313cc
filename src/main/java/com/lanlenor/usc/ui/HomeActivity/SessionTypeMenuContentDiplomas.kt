/*
 * Builds the content lambda for the diploma dropdown: a disabled 18 dp certificate header, then
 * fourteen 40 dp entries for diplomArray indices 0 through 13, each preceded by a Divider, with
 * one closing Divider after the last. Each entry builds SelectDiplomaAction and DiplomaLabel with
 * the same literal index, so the tap handler and the visible text refer to the same slot. The code
 * fixes the entry count, not the size of diplomArray, so elements past index 13 get no entry.
 * Items appear only when a caller runs the returned lambda in a ColumnScope.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R

/**
 * Handlers and labels are new objects on each run of the lambda, so each recomposition builds
 * fourteen SelectDiplomaAction instances. Each handler reads activity.diplomArray only when
 * invoked, while each DiplomaLabel reads it when composed. The header text is 10 sp, centered and
 * 180 dp wide, while the entry labels are 14 sp and start-aligned. To add an entry, append another
 * Divider and DropdownMenuItem that use the next index in both the handler and the label, and keep
 * diplomArray at least that long.
 */
internal fun SessionTypeMenuContentDiplomas(
    expandedDiplomas: MutableState<Boolean>,
    activity: HomeScreenActivity
): @Composable ColumnScope.() -> Unit = {

    /**
     * Labels read diplomArray[0] through diplomArray[13] during composition, so the array must
     * hold at least 14 elements.
     */
        // This header handler is not remembered, so a new one is made on every recomposition; it
        // is disabled and never fires.
        DropdownMenuItem(
            modifier = Modifier.height(18.dp),
            onClick = ExpandDiplomasMenu(expandedDiplomas = expandedDiplomas),
            content = { Text(stringResource(R.string.certificate), Modifier.width(180.dp), fontSize = 10.sp, textAlign = TextAlign.Center) },
            enabled = false
        )

        Divider()
        // Every entry is enabled, so a tap invokes SelectDiplomaAction with the entry's index.
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 0,
                expandedDiplomas = expandedDiplomas,
            ),
            content = DiplomaLabel(activity = activity, i = 0),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 1,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 1),
            enabled = true
        )

        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 2,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 2),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 3,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 3),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 4,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 4),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 5,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 5),
            enabled = true
        )

        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 6,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 6),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 7,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 7),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 8,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 8),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 9,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 9),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 10,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 10),
            enabled = true
        )
        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 11,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 11),
            enabled = true
        )
        Divider()

        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 12,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 12),
            enabled = true
        )


        Divider()
        DropdownMenuItem(
            modifier = Modifier.height(40.dp),
            onClick = SelectDiplomaAction(
                activity = activity,
                i = 13,
                expandedDiplomas = expandedDiplomas
            ),
            content = DiplomaLabel(activity = activity, i = 13),
            enabled = true
        )
        Divider()
    }
