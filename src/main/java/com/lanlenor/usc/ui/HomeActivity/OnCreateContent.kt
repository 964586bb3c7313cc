/*
 * Composable wrapper that, when invoked with padding values, draws the held activity's HomeScreen
 * and then writes an ON_CREATE debug log.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import coil.annotation.ExperimentalCoilApi
import com.lanlenor.usc.module.classes.LOG
import com.google.accompanist.pager.ExperimentalPagerApi

internal class OnCreateContent {
    private val activity: HomeScreenActivity

    constructor(activity: HomeScreenActivity) {
        this.activity = activity
    }

    @OptIn(ExperimentalFoundationApi::class, ExperimentalPagerApi::class,
        ExperimentalCoilApi::class, ExperimentalMaterialApi::class
    )
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        activity.HomeScreen()
        // This runs on every composition of invoke, not only once per activity creation, so the
        // message can repeat.
        LOG.d("ON_CREATE")
    }
}
