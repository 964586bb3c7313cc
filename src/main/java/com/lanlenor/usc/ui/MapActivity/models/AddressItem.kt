package com.lanlenor.usc.ui.MapActivity.models

/**
 * A picked place's position and full address.
 */
data class AddressItem(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var address: String = ""
)
