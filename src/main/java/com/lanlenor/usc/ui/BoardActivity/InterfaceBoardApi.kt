/*
 * Handles network callback results for user blocking, choosing the work by response code. Code 36
 * parses a block list from the JSON result, shows its message as a toast and, on success, stores
 * the list under a fixed preference key before calling getPrefsBlockList. Code 37 parses a block
 * report and shows its message whether or not it succeeded. Parse errors are caught and printed,
 * and failure callbacks do nothing.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context

import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.BlockReport.BlockReport
import com.lanlenor.usc.module.model.bean.BlockReport.BlockUserList
import com.google.gson.Gson

class InterfaceBoardApi(var mContext: Context) : RetrofitTaskListener {
    override fun successTask(result: String?, response_code: Int) {
        var prefsHelper: MySharedPrefs
        if (response_code == 36) {
            prefsHelper = MySharedPrefs(
                mContext)
            LOG.d("BLOCK_LIST --> $result")
            try {
                val blockUserList = Gson().fromJson(
                    result,
                    BlockUserList::class.java
                )
                val success = blockUserList.success
                val errorcode = blockUserList.errorcode
                val message = blockUserList.message
                if (success) {
                    Utility.showToast(mContext, message)
                    val arrayList =
                        ArrayList<Any?>()
                    // data is forced non-null, so a missing list throws here after the toast has
                    // shown; the catch below then skips storing and the refresh.
                    arrayList.addAll(
                        blockUserList.data!!
                    )
                    prefsHelper.setModelList(
                        mContext,
                        "preference_blockuser_list",
                        arrayList
                    )
                    // Runs only after the new list is written, so it reads the updated preference.
                    getPrefsBlockList(
                        mContext)
                } else {
                    Utility.showToast(mContext, message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A separate check rather than an else, but one code cannot match both 36 and 37.
        if (response_code == 37) {
            try {
                val blockReport =
                    Gson().fromJson(result, BlockReport::class.java)
                val success2 = blockReport.success
                val errorcode2 = blockReport.errorcode
                val message2 = blockReport.message
                // Both branches show the same toast, so the success flag does not change what
                // happens.
                if (success2) {
                    Utility.showToast(mContext, message2)
                } else {
                    Utility.showToast(mContext, message2)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Failed requests are ignored: no toast and no preference change.
     */
    override fun failureTask(message: String?, response_code: Int) {}
}
