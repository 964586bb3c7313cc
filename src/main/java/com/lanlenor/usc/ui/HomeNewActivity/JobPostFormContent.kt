/*
 * Draws a two-part form in a ConstraintLayout: a job description title over a 100 dp text area,
 * then a communication settings title, a smaller note and a 43 dp email field, each stacked under
 * the one before. Both text fields read their text from the caller's MutableState holders and
 * write every edit straight back, so the owner always holds the current input. When either field
 * gains focus, it launches a coroutine on the given scope that asks the shared requester to scroll
 * it into view.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.jobTextColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class JobPostFormContent(
  private val requester: BringIntoViewRequester,
  private val descriptionDelegate: MutableState<String>,
  private val emailDelegate: MutableState<String>,
  private val coroutineScope: CoroutineScope,
) {
  /**
   * The composable invoke operator lets the caller use an instance like a composable function
   * inside its own composition.
   */
  @Composable
  operator fun invoke() {
    // Both fields apply this to their start and end, so with fillMaxWidth each field's text area
    // is 30 dp narrower than the layout.
    val jobDescEmailStartEndPadding = 15.dp
    ConstraintLayout(
            modifier = Modifier.fillMaxWidth(),
    ) {
      // Only the first five references are laid out; the rest are created but unused.
      val (jobDescTitle, jobDescField, emailTitle, emailWarnText, emailPrefField,
              unusedRef6, unusedRef7, unusedRef8, unusedRef9) = createRefs()

      Text(
              modifier = Modifier.constrainAs(jobDescTitle) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
              },
              text = stringResource(R.string.job_description_star),
              color = jobTextColor,
              fontSize = 14.sp,
              fontFamily = FontFamily.Default,
              fontWeight = FontWeight.W600
      )

      // The decoration box only draws the inner field, so the area has no border, background or
      // placeholder. The gradient between two identical blacks draws a plain black cursor.
      BasicTextField(
              modifier =
                Modifier.fillMaxWidth()
                  .bringIntoViewRequester(requester)
                  .onFocusEvent {
                    // Focus events also fire when focus is lost, so only gaining focus starts a
                    // scroll.
                    if (it.isFocused) {
                      // bringIntoView suspends until scrolling ends, so it runs in a launched
                      // coroutine rather than blocking the focus callback.
                      coroutineScope.launch { requester.bringIntoView() }
                    }
                  }
                  .height(100.dp)
                  .padding(
                          start = jobDescEmailStartEndPadding,
                    top = 0.dp,
                    end = jobDescEmailStartEndPadding,
                    bottom = 0.dp
                  )
                  .constrainAs(jobDescField) {
                    // Only the top is linked, and fillMaxWidth supplies the horizontal size.
                    top.linkTo(jobDescTitle.bottom)
                  },
              value = descriptionDelegate.value,
              onValueChange = { descriptionDelegate.value = it },
              cursorBrush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
              decorationBox = { it() }
      )

      Text(
              modifier = Modifier.constrainAs(emailTitle) {
                top.linkTo(jobDescField.bottom)
                start.linkTo(parent.start)
              },
              text = stringResource(R.string.communication_settings),
              color = jobTextColor,
              fontSize = 14.sp,
              fontFamily = FontFamily.Default,
              fontWeight = FontWeight.W600
      )

      // This 10 sp regular text sits under the settings title as a note above the email field.
      Text(
              modifier = Modifier.constrainAs(emailWarnText) {
                top.linkTo(emailTitle.bottom)
                start.linkTo(parent.start)
              },
              text = stringResource(R.string.send_daily_upadate_about_jobs),
              color = jobTextColor,
              fontSize = 10.sp,
              fontFamily = FontFamily.Default,
              fontWeight = FontWeight.W400
      )

      // The email field has the same state and focus wiring as the description field, but it is
      // shorter and asks for an email keyboard.
      BasicTextField(
              modifier =
                Modifier.fillMaxWidth()
                  .height(43.dp)
                  .padding(
                          start = jobDescEmailStartEndPadding,
                    top = 0.dp,
                    end = jobDescEmailStartEndPadding,
                    bottom = 0.dp
                  )
                  .bringIntoViewRequester(requester)
                  .onFocusEvent {
                    if (it.isFocused) {
                      coroutineScope.launch { requester.bringIntoView() }
                    }
                  }
                  .constrainAs(emailPrefField) {
                    // The email field hangs from the note, which closes the vertical chain of
                    // title, field, title, note and field.
                    top.linkTo(emailWarnText.bottom)
                  },
              value = emailDelegate.value,
              onValueChange = { emailDelegate.value = it },
              cursorBrush = Brush.horizontalGradient(listOf(Color.Black, Color.Black)),
              keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
              decorationBox = { it() }
      )
    }
  }
}
