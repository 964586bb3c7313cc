package com.lanlenor.usc.module.constant

import android.content.Context

/**
 * Values shared by the API calls.
 */
class MyConstant {
    companion object {
        /**
         * The parameters every request starts from: the device type. Callers add their own fields
         * to the map this returns.
         */
        @JvmStatic
        fun hashMapApi(context: Context): HashMap<String, String> {
            val params = HashMap<String, String>()
            params["device_type"] = "android"
            return params
        }
    }
}
