/*
 * Named item with a mutable selection flag; equality and hash include the flag, so toggling it
 * changes both.
 */
package com.lanlenor.usc.module.model

data class InterestList(val name: String, var isSelected: Boolean)
