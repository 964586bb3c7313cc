/*
 * A composable lambda that lists boardMessage in a LazyColumn and loads more when
 * isRefreshingState becomes true. Each message that is published and not blocked is drawn by
 * BoardListItemRight or BoardListItem, and clicking either one copies its text, photo, key, user
 * name and sender into the shared reply state and sets isReply. A LaunchedEffect keyed on
 * isRefreshingState calls NonLoadMoreMessage while NisLoad is set, clears the flag and logs the
 * list sizes. It then schedules a scroll on coroutineScope.
 */
package com.lanlenor.usc.ui.BoardActivity

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.BoardListItem
import com.lanlenor.usc.BoardListItemRight
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.Board.Boards
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoardNewMessageListContent(
    private val isMessageBlock: String,
    private val popularListState: LazyListState,
    private val boardMessage: SnapshotStateList<Boards>,
    private val chatSender: String,
    private val interfaceApi: InterfaceBoardApi,
    private val context: Context,
    private val valueEventListener: NNewValueEvent,
    private val coroutineScope: CoroutineScope,
    private val isRefreshingState: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Bottom padding is 101 dp when isMessageBlock equals "N" in any case, otherwise 60 dp.
        LazyColumn(
            modifier =
                Modifier.padding(
                    start = 10.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = if (isMessageBlock.equals("N", ignoreCase = true)) 101.dp else 60.dp,
                ),
            state = popularListState,
        ) {
            // items is given only a count and no key, so each item is known by its position.
            items(boardMessage.size) { index ->
                val boardMessage = boardMessage[index]
                // A hidden message still takes an index but adds nothing to the list.
                if (boardMessage.published && !boardMessage.isBlocked) {
                    // The right-side item is used only when the sender matches and isMessageBlock
                    // is "N" or "n"; with "Y", the user's own messages also go to BoardListItem.
                    if (boardMessage.senderId == chatSender && isMessageBlock.equals("N", ignoreCase = true)) {
                        BoardListItemRight(
                            boardMessage,
                            onClicks = {
                                isReply.value = true
                                replyMessage = boardMessage.text
                                replyImage = boardMessage.photoURL
                                replyMessageId = boardMessage.key
                                replyUserName = boardMessage.userName
                                replySenderId = boardMessage.senderId
                            },
                        )
                    } else {
                        // The click handler sets the same reply fields as the right-side one, and
                        // only this one logs.
                        BoardListItem(
                            boardMessage,
                            interfaceApi,
                            onClicks = {
                                LOG.d("click_reply")
                                isReply.value = true
                                replyMessage = boardMessage.text
                                replyImage = boardMessage.photoURL
                                replyMessageId = boardMessage.key
                                replyUserName = boardMessage.userName
                                replySenderId = boardMessage.senderId
                            },
                        )
                    }
                }
            }
        }

        // The effect restarts whenever the value changes, so setting it to false below starts a
        // new run that skips the branch.
        LaunchedEffect(isRefreshingState.value) {
            if (isRefreshingState.value) {
                if (NisLoad) {
                    NonLoadMoreMessage(context, valueEventListener)
                }
                // The flag is reset after the load call, so a later true starts another load.
                isRefreshingState.value = false

                val sizeOld = NboardMessageList.size
                LOG.d("LIST_SIZE_OLD --> $sizeOld")
                val sizeNew = NboardList.size
                // sum is old size minus new size; with 120 and 100 entries it is 20, and it is
                // logged as LIST_SIZE_NEW.
                val sum = (sizeOld - sizeNew)
                LOG.d("LIST_SIZE_NEW --> $sum")
                // The scroll runs on coroutineScope rather than the effect's scope, so it is not
                // cancelled when the reset above restarts the effect.
                coroutineScope.launch {
                    delay(10)
                    // NisLoad is read again after the delay, so the scroll can be skipped
                    // even if the load ran.
                    if (NisLoad) {
                        // The target is the fixed index 99, whatever the list sizes are.
                        popularListState.animateScrollToItem(99)
                    }
                }
            }
        }
    }
}
