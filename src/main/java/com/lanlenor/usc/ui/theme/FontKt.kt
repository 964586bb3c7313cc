package com.lanlenor.usc.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.lanlenor.usc.R

/**
 * Poppins for semi-bold titles; the app ships only the medium cut, so that file is used.
 */
public val customFontPoppinsSemiBold: FontFamily = FontFamily(Font(R.font.poppins_medium, FontWeight.SemiBold))
