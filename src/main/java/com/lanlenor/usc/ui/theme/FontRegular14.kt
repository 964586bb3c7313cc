package com.lanlenor.usc.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Regular 14sp text in the job text colour.
 */
val FontRegular14: TextStyle = TextStyle(
    color = jobTextColor,
    fontSize = 14.sp,
    fontWeight = FontWeight.W400,
    fontFamily = FontFamily.Default
)
