/*
 * Holds a Compose-observable list of DaysList entries and an error text. getTodoList1 clears that
 * list in a coroutine tied to the ViewModel's lifetime and returns the same list instance to the
 * caller.
 */
package com.lanlenor.usc.module.model.ViewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.schedule.DaysList
import kotlinx.coroutines.launch

class WeeksViewModel : ViewModel() {
    var _todoList: SnapshotStateList<DaysList> = mutableStateListOf<DaysList>()
    /**
     * Backed by Compose state, so any UI that reads it recomposes when the catch block stores an
     * exception message.
     */
    var errorMessage: String by mutableStateOf("")
    var todoList: List<DaysList> = mutableListOf()

    fun getTodoList1(): List<DaysList> {
        viewModelScope.launch {
            try {
                _todoList.clear()
                LOG.d("DAYS_LIST --> " + _todoList.size)
            } catch (e: Exception) {
                e.printStackTrace()
                errorMessage = e.message.toString()
                LOG.d("EXCEPTION_DAYS  --> " + e.message)
            }
        }

        // Returns the shared list without waiting for the launched coroutine. Because it is a
        // snapshot list, callers see the clear whenever it runs.
        return _todoList
    }
}
