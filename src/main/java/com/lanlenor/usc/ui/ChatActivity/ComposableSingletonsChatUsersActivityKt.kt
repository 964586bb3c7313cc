/*
 * Supplies the fixed composable pieces for the chat users screen: a search placeholder, a search
 * icon and two tab labels. Each piece lives in a mutable field and is returned unchanged by an
 * internal getter, so a reassignment is seen by every later getter call. Strings and the icon are
 * resolved from resources during composition.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.Black
import com.lanlenor.usc.ui.theme.colorPrimaryDark as ColorPrimaryDark
// Shared composable contents for the chat users screen's search field and tab buttons.
object ComposableSingletonsChatUsersActivityKt {

    // Search field placeholder
    @JvmField
    var lambda_1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.search_user),
            modifier = Modifier.alpha(0.5f),
            color = ColorPrimaryDark
        )
    }

    // Search field leading icon
    @JvmField
    var lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.search),
            contentDescription = "",
            modifier = Modifier.padding(0.dp),
            tint = ColorPrimaryDark
        )
    }

    /**
     * "Recent" tab label: black, 16sp, normal weight. It is styled exactly like lambda_4 so the
     * two tabs match; changing one without the other makes them differ.
     */
    @JvmField
    var lambda_3: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.recent),
            modifier = Modifier,
            color = Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }

    /**
     * With a plain Modifier the Text wraps its content, so TextAlign.Center centers lines only
     * within that width. Where the label sits in the row is up to the caller's layout.
     */
    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.all),
            modifier = Modifier,
            color = Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Returns the current placeholder field. This and getLambda_2 take no RowScope receiver, which
     * suits text-field slots.
     */
    internal fun getLambda_1(): @Composable () -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable () -> Unit {
        return lambda_2
    }

    /**
     * Tab label getters require a RowScope caller.
     */
    internal fun getLambda_3(): @Composable RowScope.() -> Unit {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable RowScope.() -> Unit {
        return lambda_4
    }
}
