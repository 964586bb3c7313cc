/*
 * Supplies the fixed pieces of composable UI for the chat message screen: the Report and Block
 * menu labels, yes/no button labels and the two confirmation prompts. Each piece is a composable
 * lambda held in a public mutable field and also returned by a matching internal getter.
 * Reassigning a field changes what later getter calls return. Text comes from stringResource when
 * the lambda composes, so it follows the current locale.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.Black
import com.lanlenor.usc.ui.theme.lightBlue as LightBlue
// Shared composable contents for the chat screen's menu items and block/report dialogs.
object ComposableSingletonsChatMessageActivityKt {

    // "Report" menu item text
    @JvmField
    var lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.report),
            modifier = Modifier,
            color = Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Start
        )
    }

    // "Block" menu item text
    @JvmField
    var lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.block),
            modifier = Modifier,
            color = Black,
            fontSize = 16.sp,
            textAlign = TextAlign.Start
        )
    }

    /**
     * "Yes" label in LightBlue at default size. The RowScope receiver means it can only run inside
     * a row-scoped slot, such as a Button's content. Its content matches lambda_6, but it is a
     * separate instance, so replacing one field leaves the other alone.
     */
    @JvmField
    var lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.yes), color = LightBlue)
    }

    /**
     * "No" label styled like the yes label. It has the same content as lambda_7 but is held in its
     * own field.
     */
    @JvmField
    var lambda_4: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.no), color = LightBlue)
    }

    // Block confirmation dialog text
    @JvmField
    var lambda_5: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.do_you_want_to_block_user),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start
        )
    }

    /**
     * Yes label identical to lambda_3.
     */
    @JvmField
    var lambda_6: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.yes), color = LightBlue)
    }

    /**
     * No label identical to lambda_4.
     */
    @JvmField
    var lambda_7: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.no), color = LightBlue)
    }

    // Report confirmation dialog text
    @JvmField
    var lambda_8: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.do_you_want_to_report_user),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Start
        )
    }

    /**
     * Reads the field at call time rather than keeping a snapshot, so an earlier reassignment of
     * lambda_1 shows up here. Being internal, it is callable only within this module.
     */
    internal fun getLambda_1(): @Composable RowScope.() -> Unit {
        return lambda_1
    }

    internal fun getLambda_2(): @Composable RowScope.() -> Unit {
        return lambda_2
    }

    internal fun getLambda_3(): @Composable RowScope.() -> Unit {
        return lambda_3
    }

    internal fun getLambda_4(): @Composable RowScope.() -> Unit {
        return lambda_4
    }

    /**
     * Unlike the button getters, this returns a composable with no RowScope receiver, so it fits
     * slots that are not row-scoped, such as a dialog's text parameter.
     */
    internal fun getLambda_5(): @Composable () -> Unit {
        return lambda_5
    }

    internal fun getLambda_6(): @Composable RowScope.() -> Unit {
        return lambda_6
    }

    internal fun getLambda_7(): @Composable RowScope.() -> Unit {
        return lambda_7
    }

    /**
     * Also receiver-free, like getLambda_5.
     */
    internal fun getLambda_8(): @Composable () -> Unit {
        return lambda_8
    }
}
