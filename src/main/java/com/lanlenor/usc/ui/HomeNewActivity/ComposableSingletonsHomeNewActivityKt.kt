/*
 * Supplies two composable pieces for the home screen: a body that shows HomeNewContent when given
 * padding values, and a centred cancel label for a row slot.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.chatSenderBG

object ComposableSingletonsHomeNewActivityKt {
    /**
     * The innerPadding argument is not passed on, so HomeNewContent is laid out without these
     * insets.
     */
    internal val lambda_1: @Composable (PaddingValues) -> Unit = { innerPadding ->
        HomeNewContent()
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Filling the width lets the centre alignment place the cancel text in the middle of
            // the available width rather than at the Box's top-start corner.
            Column(modifier = Modifier
                .fillMaxWidth(),
                verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.cancel), modifier = Modifier.align(Alignment.CenterHorizontally), color = chatSenderBG, fontSize = 15.sp)
            }
        }

    }
}
