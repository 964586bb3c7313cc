/*
 * Animates the list to the last message at index size minus one; with no messages nothing scrolls.
 */
package com.lanlenor.usc.ui.ChatActivity

import androidx.compose.foundation.lazy.LazyListState

suspend fun  scrollToLastMessage(activity: ChatMessageActivity, popularListState: LazyListState){
    if (activity.messagesList.size > 0) {
        // Scroll to the last item
        popularListState.animateScrollToItem(activity.messagesList.size - 1)
    }
}
