package com.lanlenor.usc.module.constant

import android.content.Context
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs

/**
 * Values shared by the API calls.
 */
class MyConstant {
    companion object {
        /**
         * The parameters every request starts from: the device type and, once logged in, the
         * user's id. Callers add their own fields to the map this returns.
         */
        @JvmStatic
        fun hashMapApi(context: Context): HashMap<String, String> {
            val params = HashMap<String, String>()
            params["device_type"] = "android"
            val userId = MySharedPrefs(context).getString(context, "user_id", "")!!
            if (userId.isNotEmpty()) params["user_id"] = userId
            return params
        }
    }
}
