/*
 * Private lambda that returns the given item index unchanged, usable only here.
 */
package com.lanlenor.usc.ui.HomeActivity

private val BottomNavIndexOne : (Int) -> Int = { itemIndex:Int ->
    itemIndex
}
