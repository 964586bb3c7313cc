/*
 * Holds six prebuilt composable lambdas in two sets of three: a delete label, a cancel label and a
 * delete-account message, then a sign-out label, a cancel label and a sign-out message. The
 * RowScope lambdas match row-scoped content slots such as button content, while the receiver-less
 * ones fit plain text slots.
 */
package com.lanlenor.usc.ui.SettingActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.lightBlue
import com.lanlenor.usc.ui.theme.measurelines_color
import com.lanlenor.usc.ui.theme.redColor

object ComposableSingletons {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.delete),
            color = measurelines_color,
        )
    }
    /**
     * Renders the same text as lambda_5, but each set keeps its own instance.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = lightBlue,
        )
    }
    internal val lambda_3: @Composable () -> Unit = {
        Text(text = stringResource(R.string.delete_account_message))
    }
    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.sign_out),
            color = redColor,
        )
    }
    internal val lambda_5: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel),
            color = lightBlue,
        )
    }
    internal val lambda_6: @Composable () -> Unit = {
        Text(text = stringResource(R.string.user_signout_message))
    }
}
