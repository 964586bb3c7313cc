/*
 * Shows the localized mail label as primary-dark text with 12dp padding on each side and 2dp on
 * top.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.colorPrimaryDark

@Composable
internal fun MailLabel(
) {
    // The bottom padding is zero, so whatever follows sits directly under the label.
    Text(
        text = stringResource(id = R.string.mail),
        modifier = Modifier
            .padding(start = 12.dp, end = 12.dp, top = 2.dp, bottom = 0.dp),
        color = colorPrimaryDark
    )

}
