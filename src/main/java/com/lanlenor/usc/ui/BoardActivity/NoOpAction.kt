/*
 * Callback object whose invoke does nothing, for slots requiring a ()->Unit.
 */
package com.lanlenor.usc.ui.BoardActivity

object NoOpAction :()->Unit{
    override fun invoke() {

    }

}
