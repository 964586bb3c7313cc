/*
 * Lazily lists tag filter strings inside a column. Tapping a row appends that string to the shared
 * message state and sets isMatch to false.
 */
package com.lanlenor.usc.ui.BoardActivity

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlenor.usc.TagUserList

@Composable
fun ColumnScope.TagFilterListColumn(tagFilterList: SnapshotStateList<String>){

    LazyColumn(
        modifier = Modifier
            .weight(0.2f, fill = false)
            .requiredHeightIn(min = 50.dp, max = 150.dp),
    ) {
        items(tagFilterList.size) { index ->
            val username = tagFilterList[index]
            TagUserList(username = username,
                click = {
                    nmessageState.value+=username
                    isMatch.value = false
                })
        }
    }

}
