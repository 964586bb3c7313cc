/*
 * Private lambda that returns the given item index unchanged, usable only here.
 */
package com.lanlenor.usc.ui.HomeActivity

private val BottomNavIndexTwo : (Int) -> Int = { itemIndex:Int ->
    itemIndex
}
