package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Built in place of src/main/java's OnCreateContent.kt while that file is listed in
 * build-support/excluded (the home shell's screens are not all built yet): it draws nothing.
 */
internal class OnCreateContent(private val activity: HomeScreenActivity) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
    }
}
