/*
 * Supplies the content of a lazy list of place suggestions: when invoked with a LazyListScope, it
 * adds one row for each entry in places. Each row shows the primary address, then the full address
 * cut to one ellipsized line, then a thin divider. Tapping a row builds an AddressClickHandler
 * from that item and the shared address flow, repository, search text and click flag, and runs it
 * straight away.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.AddressItem
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.editTextBorder
import com.lanlenor.usc.ui.theme.textLight
import com.lanlenor.usc.ui.theme.White as white
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Because the class implements the function type itself, an instance can be passed directly as
 * lazy list content.
 */
internal class PlacesListContent(
    private val places: SnapshotStateList<PlaceItem>,
    private val _address: MutableStateFlow<AddressItem>,
    private val placesRepository: PlacesRepository,
    private val searchState: MutableState<String>,
    private val isClck: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(user: LazyListScope) {

        // This logs the size of PlaceList, which is a different collection from places.
        LOG.d("COLUMN_SCHEDULE --> "+PlaceList.size)

        // The count is read when the content is built, and each row looks up its item by index
        // only when that row is composed.
        user.items(places.size, ) { index: Int ->

        val item = places[index]
        Column(
            modifier = Modifier
                .background(white)
                .padding(0.dp, 1.dp, 0.dp, 0.dp)
                .clickable { AddressClickHandler(item, _address, placesRepository, searchState, isClck)() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = item.primartAddress,
                color = black,
                fontSize = 15.sp
            )

            Text(
                text = item.address,
                color = textLight,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )


            // The divider sits inside each row's Column, so the last row is followed by one as
            // well.
            Divider(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(),
                thickness = 0.5.dp, color = editTextBorder
            )
        }

    }
    }
}
