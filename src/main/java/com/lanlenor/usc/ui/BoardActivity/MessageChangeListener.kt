/*
 * Handles each text change in the board message field by storing the text in shared state,
 * detecting an @-mention, rebuilding the shared tag filter list from the tag users list, and then
 * scrolling the message list to its end. The filter list is cleared and refilled on each matching
 * change, so it reflects only the latest text.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.lazy.LazyListState

import com.lanlenor.usc.module.classes.LOG

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MessageChangeListener(private val coroutineScope: CoroutineScope,
                                     private val popularListState: LazyListState): (String) -> Unit {
    override fun invoke(it: String) {
        nmessageState.value = it
        message = it
        // \B before @ means the @ must not follow a word character: "hi @an" matches, but "mail@x"
        // does not.
        val pattern = Pattern.compile("\\B@\\w*")
        val matcher = pattern.matcher(it)
        isMatch.value = matcher.find()

        LOG.d("Message_IS_MATCH --> "+isMatch.value)
        if(isMatch.value){
            LOG.d("Message_FILTER_TEXT_SIZE -->"+message)

            if(message.contains(" ")){

                // With spaces present, only the last word filters, so "hi @an" filters by "an"; a
                // trailing space leaves it empty.
                val listData:List<String> = message.split(" ")
                LOG.d("Message_FILTER "+listData.size)
                if(listData.isNotEmpty()){
                    val listString = listData[listData.size-1]
                    val newString = listString.replace("@","")
                    ntagFilterList.clear()

                    if(ntagUsersList.isNotEmpty()){
                        for(data in ntagUsersList.indices){
                            if(newString.trim().isNotEmpty()){
                                // Case-sensitive substring match.
                                if(ntagUsersList[data].contains(newString)){
                                    ntagFilterList.add(ntagUsersList[data])
                                }
                            }
                        }
                    }
                    LOG.d("Message_USER_LIST -->"+ntagFilterList.size)
                }
            }else{
                ntagFilterList.clear()
                if(ntagUsersList.isNotEmpty()){
                    for(data in ntagUsersList.indices){
                        LOG.d("Message_NTAG_USER_LIST -->"+ntagUsersList[data])
                        // Without spaces, the whole text minus every @ filters, so "@an" gives
                        // "an".
                        val newStringMsg = message.replace("@","")
                        LOG.d("Message_NTAG_USER_MESSAGE -->"+newStringMsg)
                        LOG.d("Message_NFILTER_LIST_F -->"+ntagUsersList[data].contains(newStringMsg))
                        // A lone "@" yields an empty filter and an empty list.
                        if(newStringMsg.trim().isNotEmpty()){
                            if(ntagUsersList[data].contains(newStringMsg)){
                                ntagFilterList.add(ntagUsersList[data])
                            }
                        }
                    }
                }
                LOG.d("Message_NUSER_LIST -->"+ntagFilterList.size)
            }
        }

        // Scrolls on every change, whether or not a mention matched, and skips the scroll when the
        // message list is empty.
        coroutineScope.launch {
            if(nboardMessageList.size>0)
                popularListState.animateScrollToItem(index = (nboardMessageList.size-1))
        }
    }
}
