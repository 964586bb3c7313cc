package com.lanlenor.usc.ui.ChatActivity

/**
 * Adapts a per-item key provider to an index-based lookup into [items].
 */
class ItemKeyLambda(private val key: (Any) -> Any, private val items: List<Any>) :
    Function1<Int, Any> {
    /**
     * index must be within items, or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
