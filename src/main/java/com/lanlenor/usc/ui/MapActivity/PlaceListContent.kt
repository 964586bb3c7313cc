/*
 * Renders the places list as rows in a lazy list, each showing a primary address and a one-line
 * address, and a tap starts loading the address for that place on the IO dispatcher. The class is
 * a function object over LazyListScope, so it can be passed where list content is expected. The
 * place list, address flow, coordinates, search text and isClck flag all come from the caller and
 * are handed on to loadAddressForPlace.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class PlaceListContent (private val places: SnapshotStateList<PlaceItem>,private val addressFlow: MutableStateFlow<AddressItem>,private val placesRepository: PlacesRepository,private val lat: MutableState<Double>,private val longt: MutableState<Double>,private val searchState: MutableState<String>,private val isClck: MutableState<Boolean>) :
    (LazyListScope) -> Unit {
    /**
     * Reads places.size each time it runs, so 3 places give rows 0, 1 and 2, looked up by
     * currentIndex.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        LOG.d("COLUMN_SCHEDULE --> "+PlaceList.size)
        // A null key means rows are keyed by position, so inserting a place at the front changes
        // which row each index refers to.
        lazyColumn
            .items(
                places.size,
                null,
            ) { currentIndex: Int ->
                val item=places.get(currentIndex)
                // Each tap launches a separate IO coroutine, so repeated taps can start several
                // loads at once for the place captured as item.
                Column(
                    modifier = Modifier.background(white).padding(start = 0.dp, top = 1.dp, end = 0.dp, bottom = 0.dp).clickable {
                        // The selected place is resolved off the main thread
                        CoroutineScope(Dispatchers.IO).launch {
                            // Passes on the same state holders this class received, renaming lat,
                            // longt and isClck to latitude, longitude and shouldGoCurrentLocation.
                            loadAddressForPlace(
                                placeItem = item,
                                address = addressFlow,
                                placesRepository = placesRepository,
                                latitude = lat,
                                longitude = longt,
                                searchState = searchState,
                                shouldGoCurrentLocation = isClck
                            )
                        }
                    },
                ) {
                    // The primary address has no line limit, so it may wrap.
                    Text(
                        text = item.primartAddress,
                        color = black,
                        fontSize = 15.sp
                    )
                    // Limited to one line with an ellipsis, so a long address never wraps onto
                    // further lines.
                    Text(
                        text = item.address,
                        color = textLight,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The modifier reserves 1dp of height while the line is drawn 0.5dp thick.
                    Divider(
                        Modifier
                            .height(1.dp)
                            .fillMaxWidth(), color = editTextBorder, thickness = 0.5.dp
                    )

                }

            }
    }
}
