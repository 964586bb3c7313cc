/*
 * Fetches place predictions for the current search text and mirrors them into both the predictions
 * flow and the shared PlaceList, which the address loader empties once a place is picked.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.MapActivity.utils.Result

import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun loadPlacePredictions(
  placesRepository: PlacesRepository,
  placePredictions: MutableStateFlow<List<PlaceItem>>,
  searchState: MutableState<String>,
) {
    when(val result = placesRepository.getPlacePredictions(searchState.value)) {
        is Result.Success<*> -> {
            val resultData = result.data as List<PlaceItem>
            LOG.d("PLACE_PREDICTION_DATA --> ${result.data}")
            placePredictions.value = resultData
            PlaceList.clear()
            PlaceList.addAll(placePredictions.value)
        }
        is Result.Error -> {
            // On failure the list is cleared so predictions from an earlier query do not linger.
            LOG.d("ERROR --> ")
            PlaceList.clear()
        }
        else -> {}
    }
}
