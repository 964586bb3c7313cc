package com.lanlenor.usc.ui.MapActivity.models

/**
 * One place search suggestion: primartAddress is the place's name, address the rest of its
 * address.
 */
data class PlaceItem(
    val id: String?,
    val address: String,
    val primartAddress: String
)
