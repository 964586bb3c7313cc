package com.lanlenor.usc

import android.app.Activity
import android.app.Application

/**
 * The app's Application. Screens report themselves through setScreenTracking; the reports are
 * kept on the device in the order they came.
 */
open class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        var instance: MyApplication? = null
            private set

        /** Screen views reported so far, each as "screen (className)". */
        val screenViews = ArrayList<String>()

        @JvmStatic
        fun setScreenTracking(activity: Activity?, screen: String, className: String) {
            screenViews.add("$screen ($className)")
        }
    }
}
