/*
 * Handles a Firebase read of board messages for the unprefixed shared state. Parsed messages go to
 * boardList, the key pair storePosId/oldestPostId is rotated and saved, and date-converted copies
 * are prepended to boardMessageList. Copies are added only when the newest key differs from the
 * one held before this read, so a repeated snapshot with the same first key adds nothing. isLoad
 * then records whether boardMessageList holds fewer than boardItemCount entries.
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

class NewValueEvent(context: Context) : ValueEventListener {
    var mContext: Context = context
    var parseFirebaseData: ParsFirebaseData = ParsFirebaseData(mContext)
    val sharedPrefs = MySharedPrefs(mContext)

    @SuppressLint("LogNotTimber")
    override fun onDataChange(snapshot: DataSnapshot) {
        LOG.d("Board_data_snapshotN ${snapshot.childrenCount}")
        boardList = parseFirebaseData.geBoardMessage(snapshot)!!
        if (boardList.size > 0) {
            LOG.d("Board -->s ${storePosId.value}")
            // The held newest key shifts into storePosId before oldestPostId takes the first
            // parsed key, so after this step the two differ exactly when the newest message
            // changed.
            storePosId.value = oldestPostId.value
            LOG.d("Board -->> ${storePosId.value}")
            oldestPostId.value = boardList[0].key
            LOG.d("Board -->? ${oldestPostId.value}")
            LOG.d("Board -->b ${!storePosId.value!!.equals(oldestPostId.value)}")

            sharedPrefs.setString(mContext, "old_board_user_id", oldestPostId.value)
            sharedPrefs.setString(mContext, "stored_board_user_id", storePosId.value)
        }
        // Reversing, then inserting each copy at index 0, puts the new messages ahead of the held
        // ones in parsed order: [a, b] becomes [b, a], and prepending b then a gives [a, b, ...].
        boardList.reverse()
        if (boardList.size > 0) {
            boardList.indices.forEach {
                val boards = Boards()

                try {
                    // Dates are stored in UTC and shown in the device time zone
                    val input: DateFormat = SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())
                    input.timeZone = TimeZone.getTimeZone("UTC")

                    val output: DateFormat = SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())
                    output.timeZone = TimeZone.getDefault()
                    val date_test = boardList[it].date.lowercase()
                    // Parsing in UTC and formatting in the device zone shifts the time; a failure
                    // is only logged, and the copy keeps the date Boards() starts with.
                    val fmt = input.parse(date_test)
                    val str_date: String = output.format(fmt)
                    boards.date = str_date.uppercase()
                } catch (ex: Exception) {
                    LOG.d("Board_Date_Exception --> ${ex.message}")
                    LOG.d("Board_Date_Exception --> ${boardList[it].date.lowercase()}")
                }
                boards.key = boardList[it].key
                boards.profileURL = boardList[it].profileURL
                boards.senderId = boardList[it].senderId
                boards.text = boardList[it].text
                boards.userName = boardList[it].userName
                boards.published = boardList[it].published
                boards.photoURL = boardList[it].photoURL
                // The keys do not change inside the loop, so either every copy is added or none.
                // Held "k1" and first key "k2" add all; first key "k1" again adds nothing.
                if (!storePosId.value!!.equals(oldestPostId.value)){
                    boardMessageList.add(0,boards)
                }
            }
        }

        LOG.d("Board_message_Size --> ${boardMessageList.size}")
        if (boardMessageList.size < boardItemCount.value!!.toInt()) {
            isLoad = true
            LOG.d("BOARD_MESSAGE_LOAD --> ")
        } else {
            isLoad = false
            LOG.d("BOARD_MESSAGE_LOAD_FALSE --> ${boardMessageList.size}")
        }
    }

    override fun onCancelled(error: DatabaseError) {
        Toast.makeText(mContext, R.string.error_could_not_connect, Toast.LENGTH_SHORT).show()
    }
}
