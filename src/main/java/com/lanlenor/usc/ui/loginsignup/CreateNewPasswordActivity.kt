package com.lanlenor.usc.ui.loginsignup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.editTextBorder

/**
 * Held as composable lambda values so they can be passed directly into slot parameters.
 */
internal val passwordLabel = @Composable { Text(text = stringResource(R.string.password), color = editTextBorder) }

internal val passwordIcon = @Composable { Icon(painter = painterResource(R.drawable.password), contentDescription = "") }

internal val confirmPasswordLabel = @Composable { Text(text = stringResource(R.string.confirm_password), color = editTextBorder) }

/**
 * Same drawable as passwordIcon; the two differ only in contentDescription, so pick by whether the
 * icon should be announced.
 */
internal val passwordIconDescription = @Composable { Icon(painter = painterResource(id = R.drawable.password), contentDescription = "password") }

// Content of the reset password button
internal val resetPasswordContent: @Composable RowScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
    ) {
        // The full-width Row with Center arrangement keeps the text and arrow centered together as
        // one group inside the padded Box.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // uppercase() without a locale argument is locale-invariant, so the label's casing
            // does not follow the device language's casing rules.
            Text(
                text = stringResource(R.string.reset_password).uppercase(),
                modifier = Modifier.padding(1.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            )
            Image(painter = painterResource(id = R.drawable.btn_next), contentDescription = "", modifier = Modifier.padding(2.dp))
        }
    }
}
