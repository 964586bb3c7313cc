/*
 * Reacts to each edit of the search field by storing the new text and starting a background
 * prediction lookup. The previous lookup is cancelled first, so normally only the latest query
 * fills _placePredictions and PlaceList. The up-front clear and the result writes lock on the same
 * handler object. The job's activity is rechecked inside that lock, so a request cancelled before
 * that point writes nothing.
 */
package com.lanlenor.usc.ui.MapActivity

import androidx.compose.runtime.MutableState
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.repositories.PlacesRepository
import com.lanlenor.usc.ui.MapActivity.utils.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

 class SearchTextChangeHandler(
    private val searchState: MutableState<String>,
    private val placesRepository: PlacesRepository,
    private val _placePredictions: MutableStateFlow<List<PlaceItem>>
) : (androidx.compose.ui.text.input.TextFieldValue) -> Unit {
    private var searchJob: Job? = null

    override fun invoke(it: androidx.compose.ui.text.input.TextFieldValue) {
        searchState.value = it.text
        LOG.d("SEARCH_STATE --> ${searchState.value}")
        // Empty text skips this clear, yet a lookup for the empty string still runs below, and its
        // outcome sets the list.
        if(searchState.value.isNotEmpty()){
            synchronized(this) { PlaceList.clear() }
        }
        searchJob?.cancel()
        searchJob = CoroutineScope(Dispatchers.IO).launch {
            val result = placesRepository.getPlacePredictions(searchState.value)
            synchronized(this@SearchTextChangeHandler) { if (isActive) when (result) {
                is Result.Success -> {
                    val data = result.data
                    LOG.d("PLACE_PREDICTION_DATA --> ${result.data}")
                    _placePredictions.value = data
                    PlaceList.clear()
                    PlaceList.addAll(_placePredictions.value)
                }
                is Result.Error -> {
                    LOG.d("ERROR --> ")
                    PlaceList.clear()
                }
                else -> {}
            } }
        }
        LOG.d("SEARCH_LENGTH --> ${searchState.value.length}")

    }
}
