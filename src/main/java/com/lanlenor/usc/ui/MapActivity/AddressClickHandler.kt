/*
 * Handles a tap on a place suggestion. The click starts a coroutine on the IO dispatcher that asks
 * the repository to resolve the place id into an address. On success with non-null data, it stores
 * the address in the shared flow, copies its coordinates and address text into lat, longt and the
 * search state, sets the click flag and empties PlaceList. A missing id, an error result or null
 * data leaves everything unchanged.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.MutableState
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.AddressItem
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.MapActivity.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

 class AddressClickHandler(
    private val item: PlaceItem,
    private val _address: MutableStateFlow<AddressItem>,
    private val placesRepository: PlacesRepository,
    private val searchState: MutableState<String>,
    private val isClck: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.IO).launch {
            val result = item.id?.let { placesRepository.getLocationFromPlace(it) }
            when (result) {
                is Result.Success -> {
                    val data = result.data

                    LOG.d("ADDRESS_DATA --> ${result.data}")
                    if (data != null) {
                        _address.value = data
                        // The coordinates and text are read back from _address after the
                        // assignment, so all three match the address just stored.
                        lat.value = _address.value.latitude
                        longt.value = _address.value.longitude
                        searchState.value = _address.value.address
                        setSearchText(searchState.value)
                        isClck.value = true
                        PlaceList.clear()
                    }
                }
                else -> {}
            }

        }
    }
}
