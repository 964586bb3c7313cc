/*
 * Info-window click callback that reports every click as consumed.
 */
package com.lanlenor.usc.ui.MapActivity

import com.google.android.gms.maps.model.Marker

val onMarkerInfoClickHandle: (Marker) -> Boolean = { true }
