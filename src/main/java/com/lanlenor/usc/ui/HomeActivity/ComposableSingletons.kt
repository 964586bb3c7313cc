/*
 * Holds reusable composable lambdas as fixed values of one object, so each call site passes the
 * same instance instead of building a new lambda on every composition. One entry is
 * navigation-destination content that sets boardIsFirst to true and then shows BoardNewScreen. The
 * rest each draw a single localized label. Entries with a RowScope receiver can only run inside a
 * row scope, which is what lets several of them use Modifier.weight; the two with no receiver fit
 * plain content slots.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.BoardActivity.BoardNewScreen
import com.lanlenor.usc.ui.BoardActivity.boardIsFirst
import com.lanlenor.usc.ui.theme.chatSenderBG
import com.lanlenor.usc.ui.theme.lightBlue
import com.lanlenor.usc.ui.theme.redColor

internal object ComposableSingletons {
    /**
     * The NavBackStackEntry receiver matches a navigation destination's content. The assignment
     * runs on every composition of this lambda, so the value is already true when BoardNewScreen
     * is composed.
     */
    val lambda1: @Composable NavBackStackEntry.() -> Unit = {
        boardIsFirst.value = true
        BoardNewScreen()

    }
    val lambda2: @Composable RowScope.() -> Unit = {
        Box {
            // The column fills the available width and centres its child both ways, so the cancel
            // label stays in the middle of the space the Box receives.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.cancel),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = chatSenderBG,
                    fontSize = 15.sp
                )
            }
        }
    }
    /**
     * This header and the next three share a fixed 180 dp width and 10 sp centred text, so they
     * line up as columns whatever the string length.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.session_type),
            modifier = Modifier.width(180.dp),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
    val lambda4: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.diploma),
            modifier = Modifier.width(180.dp),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
    val lambda5: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.certificate),
            modifier = Modifier.width(180.dp),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
    val lambda6: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.presenter),
            modifier = Modifier.width(180.dp),
            fontSize = 10.sp,
            textAlign = TextAlign.Center
        )
    }
    /**
     * Same 180 dp width as the headers above, but the text starts at the leading edge instead of
     * the centre.
     */
    val lambda7: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.filter_by),
            modifier = Modifier.width(180.dp),
            fontSize = 10.sp,
            textAlign = TextAlign.Start
        )
    }
    /**
     * A weight of 1.5f, used here and through lambda14, takes a share of the row's leftover width
     * in proportion to sibling weights. Beside one sibling of weight 1, this label gets 1.5 / 2.5
     * = 60 percent.
     */
    val lambda8: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.youth),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda9: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.elite_youth),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda10: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.high_school),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda11: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.college),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda12: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.pro),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda13: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.women),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    val lambda14: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.coaches_communities),
            modifier = Modifier.weight(1.5f),
            fontSize = 14.sp
        )
    }
    /**
     * With no modifier set, this and the next label take only their text's size.
     */
    val lambda15: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.yes),
            color = lightBlue
        )
    }
    val lambda16: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.no),
            color = lightBlue
        )
    }
    /**
     * With no receiver, this fits a plain content slot rather than a row.
     */
    val lambda17: @Composable () -> Unit = {
        Text(
            stringResource(R.string.exit_msg)
        )
    }
    /**
     * Only the sign-out label uses redColor, which sets it apart from the lightBlue cancel label
     * that follows.
     */
    val lambda18: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sign_out),
            color = redColor
        )
    }
    val lambda19: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = lightBlue
        )
    }
    /**
     * Like lambda17, this slot has no receiver and holds one unstyled message string.
     */
    val lambda20: @Composable () -> Unit = {
        Text(stringResource(R.string.user_signout_message))
    }
}
