package com.lanlenor.usc.utils

/**
 * Keys of app-wide preferences read outside MySharedPrefs.
 */
object PrefConst {
    const val PREFERENCE_SELECTED_LANGUAGE = "preference_selected_language"
}
