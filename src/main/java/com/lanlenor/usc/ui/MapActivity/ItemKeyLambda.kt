/*
 * Adapts a key function over a list into a lookup by index.
 */
package com.lanlenor.usc.ui.MapActivity

 class ItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int) = key(items[p1])
}
