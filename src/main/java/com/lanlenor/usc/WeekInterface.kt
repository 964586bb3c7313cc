/*
 * Declares one method, ListClick, that implementers receive with an Int index.
 */
package com.lanlenor.usc

interface WeekInterface {
    fun ListClick(index: Int)
}
