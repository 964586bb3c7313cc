/*
 * Returns key applied to the string at the given index.
 */
package com.lanlenor.usc.ui.BoardActivity

class TagUserItemKey(private val key: (Any?) -> Any, private val items: MutableList<String>):(Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
