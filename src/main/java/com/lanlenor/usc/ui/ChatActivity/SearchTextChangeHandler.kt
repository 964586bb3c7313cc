/*
 * Text-change callback for a search field: it stores the new text and shows the keyboard. It
 * searches through getSearchUsersApi only when isRecent is false, the text has three or more
 * characters and the network is up.
 */
package com.lanlenor.usc.ui.ChatActivity

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.lanlenor.retrofitlibs.Utils.Utility

internal class SearchTextChangeHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val interfaceApi: InterfaceApi,
    private val searchText: MutableState<String>
): Function1<String, Unit> {
    override fun invoke(it: String) {
        searchText.value = it
        keyboardController!!.show()
        if (!isRecent.value && searchText.value.length >= 3 && Utility.isNetworkAvailable(context)) {
            getSearchUsersApi(context, interfaceApi, searchText.value)
        }
        keyboardController.show()
    }
}
