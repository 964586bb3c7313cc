/*
 * Text-change callback for the search field: it stores the input and starts a prediction load on
 * the IO dispatcher for every change.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.MutableState

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class PlaceSearchHandler(
    private val searchState: MutableState<String>,
    private val placesRepository: PlacesRepository,
    private val placePredictions: MutableStateFlow<List<PlaceItem>>
) : (String) -> Unit {

    override fun invoke(input: String) {
        searchState.value = input
        LOG.d("SEARCH_STATE --> ${searchState.value}")
        // Empty input keeps the current list; any other input clears it before new predictions
        // arrive.
        if (searchState.value.isNotEmpty()) {
            PlaceList.clear()
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The loader reads searchState when it runs, so it may query a newer value than this
            // input.
            loadPlacePredictions(placesRepository, placePredictions, searchState)
        }
        LOG.d("SEARCH_LENGTH --> ${searchState.value.length}")
    }
}
