/*
 * Composable for the submit button's label, which shows the update string when the activity's
 * isUpdateJob flag is set and the submit string otherwise, in white 18sp text at weight W600.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.White as white
/**
 * The flag is read on each composition, so the label reflects isUpdateJob.value at that moment.
 */
@Composable
internal fun SubmitButtonLabel(activity: HomeJobPostActivity) {
    Row(
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = if (activity.isUpdateJob.value) (stringResource(R.string.update)) else stringResource(
                R.string.submit
            ),
            modifier = Modifier,
            color = white,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
        )

    }
}
