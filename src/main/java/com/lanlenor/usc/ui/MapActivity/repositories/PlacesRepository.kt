/*
 * Wraps the Places client's task calls in suspend functions that run on the IO dispatcher and
 * report a Result instead of throwing. getPlacePredictions turns a typed query into PlaceItem
 * suggestions, and getLocationFromPlace turns a chosen suggestion's id into an AddressItem.
 * fetchPlacesData starts the search through loadPlacePredictions without suspending. The
 * file-level placeSearchJob is shared by every repository instance, so a search started from any
 * of them cancels the one before.
 */
package com.lanlenor.usc.ui.MapActivity.repositories

import androidx.compose.runtime.mutableStateOf
import com.lanlenor.usc.ui.MapActivity.loadPlacePredictions
import com.lanlenor.usc.ui.MapActivity.models.AddressItem
import com.lanlenor.usc.ui.MapActivity.models.PlaceItem
import com.lanlenor.usc.ui.MapActivity.utils.Result
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The suggestion search in flight; a newer query cancels it, so an older answer can't land last. */
private var placeSearchJob: Job? = null

/**
 * Place search through the Places client: suggestions for a typed text, and the position of a
 * picked suggestion.
 */
class PlacesRepository(private val placesClient: PlacesClient) {

    suspend fun getPlacePredictions(query: String): Result<List<PlaceItem>> =
        withContext(Dispatchers.IO) {
            try {
                val request = FindAutocompletePredictionsRequest.builder().setQuery(query).build()
                // Tasks.await blocks the thread until the client answers, which is why the call
                // sits inside withContext(Dispatchers.IO).
                val response = Tasks.await(placesClient.findAutocompletePredictions(request))
                Result.Success(response.autocompletePredictions.map {
                    // The secondary text goes into address and the primary text into
                    // primartAddress. A null style argument gives the text without styling spans.
                    PlaceItem(it.placeId, it.getSecondaryText(null).toString(), it.getPrimaryText(null).toString())
                })
            } catch (e: Exception) {
                // A failed request or await ends up here, so callers check the Result rather than
                // catch.
                Result.Error(e)
            }
        }

    suspend fun getLocationFromPlace(placeId: String): Result<AddressItem?> =
        withContext(Dispatchers.IO) {
            try {
                // Only the address and position are requested, so the returned Place has no other
                // fields filled.
                val request = FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.ADDRESS, Place.Field.LAT_LNG))
                val place = Tasks.await(placesClient.fetchPlace(request)).place
                // Gives Success(null) when the place has no position; a missing address becomes an
                // empty string.
                Result.Success(place.latLng?.let { AddressItem(it.latitude, it.longitude, place.address ?: "") })
            } catch (e: Exception) {
                Result.Error(e)
            }
        }

    /**
     * Loads the suggestions for query into placePredictions and PlaceList, without waiting.
     */
    fun fetchPlacesData(query: String, placePredictions: MutableStateFlow<List<PlaceItem>>) {
        placeSearchJob?.cancel()
        // A new scope on IO for each call; only the returned job is kept, for the next call to
        // cancel.
        placeSearchJob = CoroutineScope(Dispatchers.IO).launch {
            // The query is wrapped in a fresh state because loadPlacePredictions takes one.
            loadPlacePredictions(this@PlacesRepository, placePredictions, mutableStateOf(query))
        }
    }
}
