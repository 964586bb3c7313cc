package com.lanlenor.usc.ui.HomeNewActivity

class JobItemKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {

    // Lambda implementation for item key generation
    override fun invoke(i: Int): Any? {
        // Index must be within items' bounds, otherwise items[i] throws IndexOutOfBoundsException.
        return key(items[i])
    }
}
