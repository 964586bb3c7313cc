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

/**
 * Body of the levels dropdown: a disabled 18dp header, then seven 40dp level entries with a
 * divider above each, and a closing divider.
 */
internal class ScheduleLevelsMenuContent(
    private val expandedLevels: MutableState<Boolean>,
    private val activity: HomeScreenActivity
) : @Composable (ColumnScope.() -> Unit) {

    @Composable
    override fun invoke(p1: ColumnScope) {
        // The header is disabled, so its click never fires; remember keeps one handler across
        // recompositions while expandedLevels is the same state object.
        DropdownMenuItem(modifier = Modifier.height(18.dp),
            onClick = remember(expandedLevels) { LevelsItemAction1(expandedLevels = expandedLevels) },
            content = ComposableSingletonsHomeScreenActivityKt.lambda7,
            enabled = false
        )

        Divider()
        // Level entries get the activity as well as the menu state, but the header handler gets
        // only the state.
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction2(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda8
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction3(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda9
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction4(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda10
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction5(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda11
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction6(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda12
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction7(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda13
        )

        Divider()
        DropdownMenuItem(modifier = Modifier.height(40.dp),
            onClick = LevelsItemAction8(activity = activity, expandedLevels = expandedLevels),
            content = ComposableSingletonsHomeScreenActivityKt.lambda14
        )
        // Closing divider below the last entry, so the menu draws eight dividers in all.
        Divider()
    }
}
