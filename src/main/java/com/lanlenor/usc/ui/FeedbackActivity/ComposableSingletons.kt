/*
 * Holds two prebuilt composable lambdas: a hint text in the edit-text border colour and an
 * uppercased submit label. Keeping them as object properties means each lambda is created once and
 * reused wherever it is passed.
 */
package com.lanlenor.usc.ui.FeedbackActivity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.editTextBorder as EditTextBorder
import java.util.Locale

internal object ComposableSingletons {
   val lambda1: @Composable () -> Unit = {
      Text(text = stringResource(R.string.type_your_message), color = EditTextBorder)
   }

   /**
    * The RowScope receiver lets this lambda fill slots typed as row content. The box fills the
    * width with 10dp end padding and centres the white 16sp label.
    */
   val lambda2: @Composable RowScope.() -> Unit = {
      Box(contentAlignment = Alignment.TopStart, modifier = Modifier
         .fillMaxWidth()
         .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)) {
         // Locale.ROOT makes the uppercasing independent of the device language, so letters such
         // as i are not changed under Turkish casing rules.
         Text(
            text = stringResource(R.string.submit).uppercase(Locale.ROOT),
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
         )
      }
   }

}
