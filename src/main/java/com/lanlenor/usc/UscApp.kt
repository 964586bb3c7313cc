package com.lanlenor.usc

import android.content.SharedPreferences
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs

/**
 * App-wide access to the stored preferences, for code that has no Context at hand.
 */
object UscApp {
    @JvmStatic
    fun getSharedPrefs(): SharedPreferences? = MyApplication.instance?.let { MySharedPrefs.prefs(it) }
}
