/*
 * An immutable title with an integer image, compared by value as a data class.
 */
package com.lanlenor.usc.module.model

data class ExploreList(val title: String, val image: Int)
