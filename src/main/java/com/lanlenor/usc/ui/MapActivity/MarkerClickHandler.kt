package com.lanlenor.usc.ui.MapActivity

import com.google.android.gms.maps.model.Marker

/**
 * Returning true stops the map's default marker behaviour from running after this handler.
 */
val onMarkerClickHandle : (Marker) -> Boolean = {
    true // consume the click event
}
