/*
 * Draws one tappable user row: a 10 dp gap, then a column with the user name, set 50 dp in at 13
 * sp, above a 1 dp divider. The caller's click lambda runs when any part of the column is tapped,
 * the divider included.
 */
package com.lanlenor.usc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.ui.theme.gradientMiddle as GradientMiddle
import com.lanlenor.usc.ui.theme.textBlack as TextBlack
@Composable
fun TagUserList(username: String, click: () -> Unit) {

    // Emitted before the Column, so the gap lands in the caller's layout and is not part of the
    // clickable area.
    Spacer(modifier = Modifier.height(10.dp))
    Column(
        modifier = Modifier.clickable(
            onClick = click
        ),
        verticalArrangement = Arrangement.Top ,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = username,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 50.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
            textAlign = TextAlign.Start,
            color = TextBlack,
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
        // Not padded, so the divider spans the full column width while the name above it starts 50
        // dp in.
        Divider(
            color = GradientMiddle,
            thickness = 1.dp
        )

    }
}
