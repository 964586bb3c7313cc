/*
 * Shows the certificate at the given index of the activity's certificateArray, converted with
 * toString, as 14sp start-aligned text in a row; the index must be valid for that array.
 */
package com.lanlenor.usc.ui.HomeActivity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.CertificateItemText(activity: HomeScreenActivity, index: Int) {
    Text(
        text = activity.certificateArray[index].toString(),
        modifier = Modifier,
        fontSize = 14.sp,
        textAlign = TextAlign.Start,
    )
}
