/*
 * Map tap callback that only logs the tapped coordinates.
 */
package com.lanlenor.usc.ui.MapActivity

import com.lanlenor.usc.module.classes.LOG
import com.google.android.gms.maps.model.LatLng

val mapClick: (LatLng) -> Unit = { LOG.d("MAP_CLICK lat $it") }
