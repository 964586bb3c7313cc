/*
 * Builds the content of a level dropdown: a disabled header item, then seven level entries, each
 * preceded by a Divider, with one closing Divider after the last. ScheduleLevelsMenuContent is an
 * ordinary function that returns a ColumnScope composable lambda, so the items are emitted only
 * when a caller runs that lambda in a column scope. Each entry pairs a handler object built from
 * activity and expandedLevels with a LevelText label for one string resource.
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
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R

/**
 * The header's handler is remembered with expandedLevels as key, so one CollapseLevels instance is
 * reused across recompositions until a different state object is passed. The entry handlers are
 * not remembered and are rebuilt on every recomposition. The header is 18 dp high and disabled, so
 * taps do not invoke its handler; the entries are 40 dp high and enabled by default.
 */
internal fun ScheduleLevelsMenuContent(
    expandedLevels: MutableState<Boolean>,
    activity: HomeScreenActivity
): @Composable ColumnScope.() -> Unit = {
        DropdownMenuItem(modifier = Modifier.height(18.dp),
            onClick = remember(expandedLevels) { CollapseLevels(expandedLevels = expandedLevels) },
            content = { Text(stringResource(R.string.filter_by), Modifier.width(180.dp), fontSize = 10.sp, textAlign = TextAlign.Start) },
            enabled = false
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectYouthFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.youth) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectEliteYouthFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.elite_youth) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectHighSchoolFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.high_school) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectCollegeFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.college) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectProFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.pro) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectWomenFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.women) }
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = SelectCoachesCommunitiesFilter(activity = activity, expandedLevels = expandedLevels),
            content = { LevelText(R.string.coaches_communities) }
        )
        Divider()
    }

/**
 * One level entry's label; the weight needs the item's RowScope.
 */
@Composable
private fun RowScope.LevelText(id: Int) {
    // With no other weighted child in the item's row, weight 1.5 makes the label take all the
    // width left in that row; the value matters only relative to other weights.
    Text(stringResource(id), Modifier.weight(1.5f), fontSize = 14.sp)
}
