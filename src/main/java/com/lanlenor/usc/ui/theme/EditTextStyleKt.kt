/*
 * Provides a reusable outlined text field for Compose screens, set up for email entry. EditText
 * keeps the typed text in its own remembered state, seeded from its emailtext argument. It shows a
 * leading icon chosen by drawable id and, optionally, the visible_off drawable as a trailing icon.
 * Colours come from this package's palette, with colorPrimary for text, cursor and focused border
 * and editTextBorder for the unfocused border and placeholder.
 */
package com.lanlenor.usc.ui.theme

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.R

/**
 * emailtext is only the starting text, id must be a drawable resource id for the leading icon, and
 * trailIcon decides whether the trailing icon appears.
 */
@Composable
public fun EditText(
  emailtext: String,
  id: Int,
  trailIcon: Boolean,
) {
  // remember runs its block only on first composition, so a later change to emailtext from the
  // caller does not reset the field; edits also stay local and are not reported back out.
  var emailText by remember { mutableStateOf(emailtext) }
  // The placeholder always shows the your_email string and the keyboard always uses the email
  // layout, whatever id or trailIcon is passed.
  OutlinedTextField(
    value = emailText,
    modifier = Modifier
        .fillMaxWidth()
        .padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
    onValueChange = { newText ->
    emailText = newText
},
    label = null,
    placeholder = {
Text(text = stringResource(R.string.your_email), color = editTextBorder)
},
  leadingIcon = { Icon(painter = painterResource(id = id), "message") },
  trailingIcon = {
if (trailIcon)
Icon(painter = painterResource(id = R.drawable.visible_off), "null")
else null
},
  isError = false,
  visualTransformation = VisualTransformation.None,
  keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
  keyboardActions = KeyboardActions.Default,
  singleLine = true,
  readOnly = false,
  maxLines = Int.MAX_VALUE,
  colors = TextFieldDefaults.outlinedTextFieldColors(
      textColor = colorPrimary,
      cursorColor = colorPrimary,
      focusedBorderColor = colorPrimary,
      unfocusedBorderColor = editTextBorder,
    ),
  )
}
