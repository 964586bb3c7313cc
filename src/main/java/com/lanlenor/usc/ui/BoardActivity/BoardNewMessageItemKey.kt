/*
 * Turns an index into a key by applying key to the item at that index.
 */
package com.lanlenor.usc.ui.BoardActivity

private class BoardNewMessageItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws rather than returning null.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
