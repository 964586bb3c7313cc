/*
 * Holds a latitude and longitude as nullable strings, with one shared instance where both are
 * null.
 */
package com.lanlenor.usc.ui.MapActivity.Class

class Geolocation(
    val latitude:  String?,
    val longitude: String?
) {
    companion object {
        val EMPTY_GEOLOCATION = Geolocation(null, null)
    }
}
