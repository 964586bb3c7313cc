/*
 * Adapts a key function and item list into an index-to-key lambda.
 */
package com.lanlenor.usc.ui.MapActivity

class PlaceKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
