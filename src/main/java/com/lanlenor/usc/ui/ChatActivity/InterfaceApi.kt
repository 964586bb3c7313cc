/*
 * Handles the results of retrofit requests and chooses a path by response_code. Code 11 pages
 * AllUserList data into allUserList, updates its adapter, and sets totalItemCount and isLoad. Code
 * 33 replaces recentList and saves it, along with its user ids, to shared preferences. Code 15
 * refills allUserSearchList for its adapter. On any path, a response whose success is false and
 * whose errorcode is 99 shows the message, clears shared preferences except the remembered login
 * fields and the firebase token, and starts LoginActivity as a new task. Exceptions are caught per
 * path and only logged.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import android.content.Intent
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.retrofitlibs.retrofit.RetrofitTaskListener
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Chats.AllUserList
import com.lanlenor.usc.module.model.bean.Chats.RecentUserList
import com.lanlenor.usc.ui.loginsignup.LoginActivity
import com.google.gson.Gson

/**
 * Returns nothing to its caller; every result goes into the shared lists allUserList, recentList
 * and allUserSearchList, their adapters, and the values totalItemCount and isLoad.
 */
class InterfaceApi(context: Context) : RetrofitTaskListener {

    /**
     * Used for preferences, toasts and starting LoginActivity; FLAG_ACTIVITY_NEW_TASK is set
     * below, so an application or service context can also start the activity.
     */
    var mContext: Context = context

    override fun successTask(result: String?, response_code: Int) {
        LOG.d("Chat_User_RESPONSE_CODE --> $response_code")
        LOG.d("Chat_User_LIST --> " + result.toString())
        // One MySharedPrefs is built per callback and shared by whichever branch runs.
        val sp = MySharedPrefs(mContext)

        // The three ifs test distinct values, so at most one branch runs per call, and any other
        // code falls through with only the logging done.
        if (response_code == 11) {
            try {
                val responseUser: AllUserList = Gson().fromJson(result, AllUserList::class.java)
                val success = responseUser.success
                val errorCode = responseUser.errorcode
                LOG.d("All_User_SUCESS --> " + responseUser.data)
                val msg = responseUser.message
                if (success) {
                    val responseUser: List<AllUserList.UserData> = responseUser.data
                    if (responseUser.size > 0) {
                        for (i in responseUser.indices) {
                            // Page 1 resets allUserList so a refresh does not duplicate earlier
                            // rows; any other page appends to what is already held.
                            if (responseUser.get(i).current_page == 1)
                                allUserList.clear()
                            allUserList.addAll(responseUser.get(i).data)
                            allUserAdapter.notifyDataSetChanged()
                            totalItemCount = responseUser.get(i).total
                            LOG.d("All_User_TOTAL_ITEM_COUNT " + totalItemCount)
                            // Only page 1 is saved under preference_all_user_list, so the stored
                            // copy holds the first page and never the appended ones.
                            if (responseUser.get(i).current_page == 1) {
                                sp.setModelList(
                                    mContext,
                                    "preference_all_user_list",
                                    allUserList
                                )
                            }
                            // isLoad is false only when the held count equals total exactly; for
                            // example, with total 45, page 1 of 20 rows gives 20 != 45 and so
                            // true, and once all 45 are held it gives false.
                            if (allUserList.size == totalItemCount) {
                                isLoad = false
                            } else {
                                isLoad = true
                            }
                        }
                    }
                    LOG.d("All_User_LIST_SIZE " + allUserList.size)
                } else if (errorCode == 99) {
                    // Clear preferences, keeping the remembered login and the FCM token
                    Utility.showToast(mContext, msg)
                    val intent = Intent(mContext, LoginActivity::class.java)
                    // These values are read before sharedPrefClear erases them; if getString
                    // returns null, the !! throws and the catch logs it before the clear or the
                    // redirect happen.
                    val mFcmToken = sp.getString(mContext, "firebase_token", "")!!
                    val mRemember = sp.getBoolean(mContext, "remember_login", false)
                    val mEmail = sp.getString(mContext, "remember_email", "")!!
                    val mPwd = sp.getString(mContext, "remember_pwd", "")!!
                    sp.sharedPrefClear(mContext)
                    // The email and password are restored only when remember_login was true, but
                    // the firebase token is restored either way.
                    if (mRemember) {
                        sp.setString(mContext, "remember_email", mEmail)
                        sp.setString(mContext, "remember_pwd", mPwd)
                        sp.setBoolean(mContext, "remember_login", mRemember)
                    }
                    sp.setString(mContext, "firebase_token", mFcmToken)
                    // CLEAR_TASK removes the existing activities of the task, so Back cannot
                    // return to the chat screens after the redirect to login.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                LOG.d("Chat_User_MESSAGE -->  ${e.message}")
                e.printStackTrace()
            }
        }

        if (response_code == 33) {
            try {
                val responseUser: RecentUserList = Gson().fromJson(result, RecentUserList::class.java)
                val success = responseUser.success
                val errorCode = responseUser.errorcode
                LOG.d("Chat_User_SUCESS --> " + responseUser.data)
                val msg = responseUser.message
                val mRoomIdList : ArrayList<String> = ArrayList()
                // recentList is cleared before success is checked, so an unsuccessful response
                // leaves it empty.
                recentList.clear()
                if (success) {
                    val userList = responseUser.data
                    recentList.addAll(userList)
                    // The list is saved even when empty and overwrites the recent chats stored
                    // before.
                    sp.setModelList(mContext, "preference_recent_chat_user", recentList)
                    if (recentList.size > 0) {
                        for (i in recentList.indices) {
                            val mUserId = recentList.get(i).user_id
                            // Each entry adds its user_id, in list order, to the list stored as
                            // preference_chat_room_id_list.
                            mRoomIdList.add(mUserId)
                        }
                    }
                    sp.setStringList(mContext, "preference_chat_room_id_list", mRoomIdList)
                    // Runs only after both preference keys are written, and receives this
                    // listener.
                    prefsGetRecentList(mContext, this)
                    LOG.d("Chat_User_LIST_SIZE " + recentUserList.size)
                } else if (errorCode == 99) {
                    Utility.showToast(mContext, msg)
                    val intent = Intent(mContext, LoginActivity::class.java)
                    val mFcmToken = sp.getString(mContext, "firebase_token", "")!!
                    val mRemember = sp.getBoolean(mContext, "remember_login", false)
                    val mEmail = sp.getString(mContext, "remember_email", "")!!
                    val mPwd = sp.getString(mContext, "remember_pwd", "")!!
                    sp.sharedPrefClear(mContext)
                    if (mRemember) {
                        sp.setString(mContext, "remember_email", mEmail)
                        sp.setString(mContext, "remember_pwd", mPwd)
                        sp.setBoolean(mContext, "remember_login", mRemember)
                    }
                    sp.setString(mContext, "firebase_token", mFcmToken)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                LOG.d("Chat_User_MESSAGE -->  ${e.message}")
                e.printStackTrace()
            }
        }

        if (response_code == 15) {
            try {
                val responseUser: AllUserList = Gson().fromJson(result, AllUserList::class.java)
                val success = responseUser.success
                LOG.d("Chat_User_SUCESS --> " + success)
                val errorCode = responseUser.errorcode
                val msg = responseUser.message
                if (success) {
                    val fullUserData = responseUser.data
                    LOG.d("Chat_User_DATA_LIST --> " + fullUserData.size)
                    if (fullUserData.isNotEmpty()) {
                        for (i in fullUserData.indices) {
                            allUserSearchList.clear()
                            allUserSearchList.addAll(fullUserData.get(i).data)
                            allUserSearchAdapter.notifyDataSetChanged()

                            LOG.d("Chat_User_LIST_SIZE " + allUserSearchList.size)
                        }
                    }
                } else if (errorCode == 99) {
                    Utility.showToast(mContext, msg)
                    val intent = Intent(mContext, LoginActivity::class.java)
                    val mFcmToken = sp.getString(mContext, "firebase_token", "")!!
                    val mRemember = sp.getBoolean(mContext, "remember_login", false)
                    val mEmail = sp.getString(mContext, "remember_email", "")!!
                    val mPwd = sp.getString(mContext, "remember_pwd", "")!!
                    LOG.d("LOGIN_REMEMBER --> $mRemember")
                    LOG.d("LOGIN_EMAIL --> $mEmail")
                    sp.sharedPrefClear(mContext)
                    if (mRemember) {
                        sp.setString(mContext, "remember_email", mEmail)
                        sp.setString(mContext, "remember_pwd", mPwd)
                        sp.setBoolean(mContext, "remember_login", mRemember)
                    }
                    sp.setString(mContext, "firebase_token", mFcmToken)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    mContext.startActivity(intent)
                }
            } catch (e: Exception) {
                LOG.d("Chat_User_MESSAGE -->  ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * A failure only logs, so the lists, adapters, isLoad and the preferences keep their earlier
     * state.
     */
    override fun failureTask(message: String?, response_code: Int) {
        LOG.d("USERS_MESSAGE --> $message")
    }
}
