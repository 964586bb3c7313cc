/*
 * Fills a lazy list with one item per board message. An item shows BoardListItemRight only when
 * its sender equals chatSender and isMessageBlock is "Y" in any case; otherwise the item draws
 * nothing.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.lanlenor.usc.BoardListItemRight
import com.lanlenor.usc.module.model.bean.Board.Boards

class LazyMessageList(
    private val boardMessage: SnapshotStateList<Boards>,
    private val chatSender: String,
    private val isMessageBlock: String

) : (LazyListScope) -> Unit {

    override fun invoke(lazyChatListScope: LazyListScope) {
        lazyChatListScope.items(boardMessage.size) {
            val messageItem = boardMessage[it]
            // For example, isMessageBlock "y" passes the check, while "N" leaves every item empty.
            if (messageItem.senderId == chatSender && isMessageBlock.equals("Y", true)) {
                BoardListItemRight(messageItem) {}
            }
        }
    }
}
