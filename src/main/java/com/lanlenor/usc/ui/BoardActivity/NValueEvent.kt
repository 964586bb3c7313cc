/*
 * Handles a full Firebase read of board messages: the shared nboardMessageList is replaced by the
 * parsed messages, and the first message's key becomes both oldestPostId and storePosId and is
 * saved to preferences. Each distinct sender name is collected in ntagUsersList. Because both keys
 * end equal here, a following NewValueEvent read adds messages only if the newest key then
 * changes.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.chat_action.ParsFirebaseData
import com.lanlenor.usc.module.classes.LOG
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class NValueEvent(context: Context) : ValueEventListener {

    var mContext: Context = context
    var parseFirebaseData: ParsFirebaseData = ParsFirebaseData(mContext)
    val sharedPrefs = MySharedPrefs(mContext)

    @SuppressLint("LogNotTimber")
    override fun onDataChange(snapshot: DataSnapshot) {
        LOG.d("Board_data_snapshot ${snapshot}")
        nboardList.clear()
        nboardList = parseFirebaseData.getBoardNewMessage(mContext,snapshot)!!

        LOG.d("Board_LIST_SIZE11${nboardMessageList.size}")
        nboardMessageList.clear()
        if (nboardList.size > 0) {
                // Both keys start equal to the first parsed key; writing them to preferences and
                // reading them back through a string template leaves each field holding the stored
                // text.
                oldestPostId.value =nboardList[0].key
                storePosId.value = oldestPostId.value
            sharedPrefs.setString(mContext, "old_board_user_id", oldestPostId.value)
            sharedPrefs.setString(mContext, "stored_board_user_id", storePosId.value)
            oldestPostId.value =
                "${sharedPrefs.getString(mContext, "old_board_user_id", "")}"
            storePosId.value =
                "${sharedPrefs.getString(mContext, "stored_board_user_id", "")}"

        }
            // Messages are copied as parsed, without the date conversion the other two listeners
            // apply.
            nboardMessageList.addAll(nboardList)
            if (nboardMessageList.size > 0) {
                nboardMessageList.indices.forEach {
                    // ntagUsersList is never cleared here, so names accumulate across reads; with
                    // an empty list and names [x, y, x], it ends as [x, y].
                    if (ntagUsersList.size == 0) {
                        ntagUsersList.add(nboardMessageList[it].userName)
                    } else {
                        // Add the user name only if it is not tagged yet
                        var found = false
                        for (tagUser in ntagUsersList) {
                            if (tagUser.equals(nboardMessageList[it].userName)) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            ntagUsersList.add(nboardMessageList[it].userName)
                        }
                    }
                }

            }
            getPrefsBlockList(mContext)
                // True while fewer messages are held than nboardItemCount; the count must be
                // non-null or !! throws.
                nisLoad = nboardMessageList.size < nboardItemCount.value!!.toInt()
            LOG.d("BOARD_MESSAGE_LIST --> ${nboardMessageList.size}")
            LOG.d("BOARD_MESSAGE_LIST --> ${nboardItemCount.value}")
        }

        override fun onCancelled(error: DatabaseError) {
            Toast.makeText(mContext,R.string.error_could_not_connect, Toast.LENGTH_SHORT).show()
        }
    }
