/*
 * Holds prebuilt composable lambdas as properties of two singleton objects, so every read of a
 * property returns the same lambda instance. The profile-screen object has two: a centered
 * icon-plus-text row for editing the profile, and a white chat label. The edit-screen object has
 * six one-line labels. Because they call stringResource and painterResource, these lambdas only
 * work when invoked inside a composition.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.jobTextColor
import com.lanlenor.usc.ui.theme.White as white
object ComposableSingletonsProfileActivityKt {
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
        // Centered on both axes, so the icon and its label sit together in the middle of the
        // full-width row.
        Row(modifier = Modifier.fillMaxWidth().fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically) {
            // The 2.dp end padding here plus the label's 1.dp start padding leaves 3.dp between
            // icon and text.
            Image(
                painter = painterResource(R.drawable.edit_profile),
                contentDescription = "",
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 2.dp,
                    bottom = 0.dp
                ),
                alignment = Alignment.TopStart,
            )
            // jobTextColor is passed positionally into Text's color parameter. The 2.dp top
            // padding shifts the text slightly below the icon's vertical center.
            Text(
                stringResource(id = R.string.edit_profile), modifier = Modifier.padding(
                    start = 1.dp,
                    top = 2.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ), jobTextColor,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * The RowScope receiver means this lambda can only be invoked in a RowScope context, such as a
     * Row content slot. The inner Row wraps its content width, so the label takes only the space
     * it needs.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit =
        @Composable {
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.Start
            )
            {

                Text(
                    stringResource(id = R.string.chat), color = white,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
}

/**
 * Each lambda renders one string resource as Text with default styling.
 */
object ComposableSingletonsProfileEditActivityKt {
    internal val lambda_1: @Composable () -> Unit =
        @Composable { Text(text = stringResource(id = R.string.first_name)) }

    internal val lambda_2: @Composable () -> Unit =
        @Composable { Text(text = stringResource(id = R.string.last_name)) }

    internal val lambda_3: @Composable () -> Unit =
        @Composable { Text(text = stringResource(id = R.string.phone_number)) }

    internal val lambda_4: @Composable () -> Unit = @Composable { Text(text = stringResource(id = R.string.title)) }

    internal val lambda_5: @Composable () -> Unit = @Composable { Text(text = stringResource(id = R.string.age)) }

    internal val lambda_6: @Composable () -> Unit =
        @Composable { Text(text = stringResource(id = R.string.affiliation)) }
}
