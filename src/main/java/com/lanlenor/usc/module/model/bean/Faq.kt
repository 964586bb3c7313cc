/*
 * Models an FAQ response wrapper whose entries hold an id, question text and answer text.
 */
package com.lanlenor.usc.module.model.bean

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class Faq {
    var success = false
    var errorcode = 0
    var statuscode = 0
    var message   = ""
    var data: List<DataList> = ArrayList()


    class DataList {
        var id : Int = 0
        var question = ""
        var answer = ""
        // Compose state, so toggling it recomposes the UI that reads this entry. Each entry starts
        // collapsed.
        var isExpand: MutableState<Boolean> = mutableStateOf(false)


    }


}
