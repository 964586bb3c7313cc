/*
 * Wraps a Measurer as a semantics block: when run on a node's semantics receiver, it stores that
 * measurer as the node's designInfoProvider.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class ConstraintLayoutDesignInfo(private val measurer: Measurer) :
    Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
