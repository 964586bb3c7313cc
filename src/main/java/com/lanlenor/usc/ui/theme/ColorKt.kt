/*
 * Defines the app's Compose colour palette as top-level constants, each written as a 0xAARRGGBB
 * literal whose first byte is opacity and the remaining three red, green and blue.
 */
package com.lanlenor.usc.ui.theme

import androidx.compose.ui.graphics.Color

public val Black: Color = Color(0xFF000000)

public val White: Color = Color(0xFFFFFFFF)

public val colorPrimary: Color = Color(0xFFF5EB6E)

public val colorPrimaryDark: Color = Color(0xFF00263D)

public val colorLightBlue: Color = Color(0xFF00ADEE)

public val colorOldBlue: Color = Color(0xFF288DC1)

public val colorPink: Color = Color(0xFFEA088B)

/**
 * An alpha byte of 00 makes this fully transparent, so its colour channels have no visible effect.
 */
public val transparent: Color = Color(0x00000000)

public val editTextBorder: Color = Color(0xFFE4DFDF)

public val textColor: Color = Color(0xFF747688)

public val GreyText: Color = Color(0xFF9E9898)

public val bottomNavText: Color = Color(0xFF7A7A7D)

public val orange: Color = Color(0xFFF0635A)

public val yellow: Color = Color(0xFFFEC15F)

public val green: Color = Color(0xFF29D697)

/**
 * Alpha 0x1A is 26 of 255, about 10% opacity, so this green only tints what lies beneath it.
 */
public val green_transparent: Color = Color(0x1A33B056)

public val listBlue: Color = Color(0xFF127293)

/**
 * Holds the same value as colorOldBlue, but the two are separate constants; editing one leaves the
 * other unchanged.
 */
public val lightBlue: Color = Color(0xFF288DC1)

public val scheduleBackground: Color = Color(0xFFD7D7DD)

public val scheduleLocation: Color = Color(0xFF716E90)

public val textBlack: Color = Color(0xFF120D26)

public val textLight: Color = Color(0xFFACA5A5)

public val buttonColor: Color = Color(0xFF888A97)

public val gradientMiddle: Color = Color(0xFFD9D9D9)

/**
 * Alpha 0x9C is 156 of 255, roughly 61% opacity, so content behind a gradient starting here shows
 * through.
 */
public val gradientStart: Color = Color(0x9C2846E4)

public val speakeBG: Color = Color(0xFFDFE3F8)

public val speakeDetailText: Color = Color(0xFF8E8787)

public val chatusernameText: Color = Color(0xFF2D3F65)

public val chatReceiverBG: Color = Color(0xFFE9E9EB)

public val chatSenderBG: Color = Color(0xFF0078FF)

public val chatMessageClr: Color = Color(0xFF2C2A2A)

public val chatMessageTime: Color = Color(0xFF6F6A6A)

public val MessageSendBg: Color = Color(0xFFE6EAEC)

public val profileDetail: Color = Color(0xFF3C3E56)

public val notificationMessage: Color = Color(0xFF344B67)

public val faqBG: Color = Color(0xFFECECEC)

public val faqAnswerBG: Color = Color(0xFFF4F4F4)

public val faqBottomText: Color = Color(0xFF767676)

public val changeBtnBg: Color = Color(0xFFEEF0FF)

public val bottomNavBg: Color = Color(0xFFF4F1F8)

public val lineColor: Color = Color(0xFF7974E7)

public val chatButtonBG: Color = Color(0xFFEEEEF0)

public val eventline_color: Color = Color(0xFFFFDF00)

public val measurelines_color: Color = Color(0xFFFF0008)

public val highlighterlines_color: Color = Color(0xFFFFFC43)

public val circle_stroke_color: Color = Color(0xFF558B2F)

public val jobtypebg: Color = Color(0xFFEFEFEF)

public val jobTextColor: Color = Color(0xFF00263E)

public val lightTextColor: Color = Color(0xFF979797)

public val lightBgSetting: Color = Color(0xFFEBF5F9)

public val redColor: Color = Color(0xFFB2232B)
