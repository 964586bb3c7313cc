/*
 * Resolves a chosen place prediction into a full address and pushes it into the map's shared
 * state: the address flow, the coordinates, the search text and the flag that moves the camera.
 * The prediction list is emptied afterwards.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.AddressItem
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.MapActivity.utils.Result

import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun loadAddressForPlace(placeItem: PlaceItem, address: MutableStateFlow<AddressItem>, placesRepository: PlacesRepository, latitude: MutableState<Double>, longitude: MutableState<Double>, searchState: MutableState<String>, shouldGoCurrentLocation: MutableState<Boolean>) {
    // A null id gives a null result, which falls to the empty else branch, so nothing changes.
    when (val result = placeItem.id?.let { placesRepository.getLocationFromPlace(it) }) {
        is Result.Success<*> -> {
            val resultData = result.data as AddressItem?
            LOG.d("ADDRESS_DATA --> ${result.data}")
            if (resultData != null) {
                address.value = resultData
                // Coordinates are read back from address.value, so the address must be stored
                // first.
                latitude.value = address.value.latitude
                longitude.value = address.value.longitude
                searchState.value = address.value.address
                setSearchText(searchState.value)
                shouldGoCurrentLocation.value = true
                PlaceList.clear()
            }
        }
        else -> {}
    }
}
