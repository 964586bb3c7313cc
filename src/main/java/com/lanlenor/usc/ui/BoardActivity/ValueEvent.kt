/*
 * Rebuilds the shared boardMessageList from each Firebase snapshot of board posts. On a data
 * change it parses the snapshot into boardList, empties the old list, and converts each post's
 * date from UTC to the device time zone. It then copies the post into a new Boards object and
 * stores the first post's key in shared preferences as the oldest post id. Last, it sets isLoad
 * from the list size; a cancelled read only shows a connection error toast.
 */
package com.lanlenor.usc.ui.BoardActivity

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

class ValueEvent(context: Context) : ValueEventListener {
    var mContext: Context = context
    var parseFirebaseData: ParsFirebaseData = ParsFirebaseData(mContext)
    val sharedPrefs: MySharedPrefs = MySharedPrefs(mContext)

    override fun onDataChange(snapshot: DataSnapshot) {
        LOG.d("Board_data_snapshot $snapshot")
        // A null result from geBoardMessage throws here.
        boardList = parseFirebaseData.geBoardMessage(snapshot)!!
        LOG.d("Board_LIST_SIZE11${boardMessageList.size}")
        // Clearing first means the list holds only the latest snapshot's posts, never leftovers
        // from earlier snapshots.
        if (boardMessageList.size != 0) {
            boardMessageList.clear()
        }
        for (i in boardList.indices) {
            var boards = Boards()
            try {
                // Stored dates are in UTC; show them in the device time zone
                val input: DateFormat =
                    SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())
                input.setTimeZone(TimeZone.getTimeZone("UTC"))

                val output: DateFormat = SimpleDateFormat(mContext.getString(R.string.output_date_format), Locale.getDefault())

                output.setTimeZone(TimeZone.getDefault())
                val formattedDate: String =
                    output.format(input.parse(boardList[i].date.lowercase())).uppercase()
                boards.date = formattedDate
            } catch (ex: Exception) {
                // A date that fails to parse is only logged, and the post is still copied and
                // added with the date Boards() gave it.
                LOG.d("Board_Date_Exception --> ${ex.message}")
                LOG.d("Board_Date_Exception --> ${boardList[i].date.lowercase()}")
            }
            boards.key = boardList[i].key
            boards.profileURL = boardList[i].profileURL
            boards.senderId = boardList[i].senderId
            boards.text = boardList[i].text
            boards.userName = boardList[i].userName
            boards.photoURL = boardList[i].photoURL
            boards.published = boardList[i].published
            // The cleared list gains one item per pass, so this holds on each pass: with 3 posts
            // the sizes checked are 0, 1 and 2.
            if (boardMessageList.size == 0 || boardMessageList.size < boardList.size) {
                // Each pass writes the same boardList[0] key to both preference keys and reads it
                // back into both state holders.
                oldestPostId.value = boardList[0].key
                storePosId.value = oldestPostId.value
                sharedPrefs.setString(mContext, "old_board_user_id", oldestPostId.value)
                sharedPrefs.setString(mContext, "stored_board_user_id", storePosId.value)
                oldestPostId.value = sharedPrefs.getString(mContext, "old_board_user_id", "").toString()
                storePosId.value = sharedPrefs.getString(mContext, "stored_board_user_id", "").toString()
                LOG.d("OLDEST_POST_ID --> ${oldestPostId.value}")
                boardMessageList.add(boards)
            }
        }
        // For example, 20 posts against a boardItemCount of 35 gives true.
        isLoad =  boardMessageList.size < boardItemCount.value
        LOG.d("BOARD_MESSAGE_LIST --> ${boardMessageList.size}")
        LOG.d("BOARD_MESSAGE_LIST --> ${boardItemCount.value}")
    }

    override fun onCancelled(error: DatabaseError) {
        Toast.makeText(mContext, R.string.error_could_not_connect, Toast.LENGTH_SHORT).show()
    }
}
