/*
 * Merges a Firebase read of newer board messages into package-level state shared with the other
 * listeners here. The parsed list goes to nboardList, the key pair nstorePosId/noldestPostId is
 * rotated and saved to preferences, and date-converted copies are prepended to nboardMessageList.
 * Unlike NewValueEvent, copies are added whether or not the newest key changed, and the block list
 * is reloaded. nisLoad then records whether fewer messages are held than nboardItemCount.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import com.lanlenor.retrofitlibs.preferenceHelper.MySharedPrefs
import com.lanlenor.usc.R
import com.lanlenor.usc.module.chat_action.ParsFirebaseData
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class NNewValueEvent(context: Context) : ValueEventListener {
    var mContext: Context = context
    var parseFirebaseData: ParsFirebaseData = ParsFirebaseData(mContext)
    val sharedPrefs = MySharedPrefs(mContext)

    @SuppressLint("LogNotTimber")
    override fun onDataChange(snapshot: DataSnapshot) {
        LOG.d("Board_data_snapshotN ${snapshot.childrenCount}")
        nboardList = parseFirebaseData.getBoardNewMessage(mContext, snapshot)!!
        if (nboardList.size > 0) {
            LOG.d("Board -->s ${nstorePosId.value}")
            // The held newest key moves into nstorePosId before noldestPostId takes the first
            // parsed key. For example, held "k1" and first key "k2" leave stored "k1" and oldest
            // "k2".
            nstorePosId.value = noldestPostId.value
            LOG.d("Board -->> ${nstorePosId.value}")
            noldestPostId.value = nboardList[0].key
            LOG.d("Board -->? ${noldestPostId.value}")
            LOG.d("Board -->b ${!nstorePosId.value!!.equals(noldestPostId.value)}")

            sharedPrefs.setString(mContext, "old_board_user_id", noldestPostId.value)
            sharedPrefs.setString(mContext, "stored_board_user_id", nstorePosId.value)
        }
        // Reversing here and then inserting each copy at index 0 keeps the parsed order. Parsed
        // [a, b, c] becomes [c, b, a], and prepending c, b, a yields [a, b, c] ahead of the
        // messages already held.
        nboardList.reverse()
        if (nboardList.size > 0) {
            nboardList.indices.forEach {
                val boards = Boards()

                try {
                    // Dates are stored in UTC and shown in the device time zone
                    val input: DateFormat = SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())
                    input.timeZone = TimeZone.getTimeZone("UTC")

                    val output: DateFormat = SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())
                    output.timeZone = TimeZone.getDefault()
                    // Input and output share one pattern and differ only in time zone; the text is
                    // lowercased before parsing and the result uppercased after.
                    val date_test = nboardList[it].date.lowercase()
                    val fmt = input.parse(date_test)
                    val str_date: String = output.format(fmt)
                    boards.date = str_date.uppercase()
                } catch (ex: Exception) {
                    LOG.d("Board_Date_Exception --> ${ex.message}")
                    LOG.d("Board_Date_Exception --> ${nboardList[it].date.lowercase()}")
                }
                boards.key = nboardList[it].key
                boards.profileURL = nboardList[it].profileURL
                boards.senderId = nboardList[it].senderId
                boards.text = nboardList[it].text
                boards.userName = nboardList[it].userName
                boards.published = nboardList[it].published
                boards.photoURL = nboardList[it].photoURL
                nboardMessageList.add(0,boards)
                getPrefsBlockList(mContext)
            }
        }
        // Called after the loop as well, so the block list is reloaded even for an empty snapshot.
        getPrefsBlockList(mContext)

        LOG.d("Board_message_Size --> ${nboardMessageList.size}")
        if (nboardMessageList.size < nboardItemCount.value!!.toInt()) {
            nisLoad = true
            LOG.d("BOARD_MESSAGE_LOAD --> ")
        } else {
            nisLoad = false
            LOG.d("BOARD_MESSAGE_LOAD_FALSE --> ${nboardMessageList.size}")
        }
    }

    override fun onCancelled(error: DatabaseError) {
        Toast.makeText(mContext, R.string.error_could_not_connect, Toast.LENGTH_SHORT).show()
    }
}
