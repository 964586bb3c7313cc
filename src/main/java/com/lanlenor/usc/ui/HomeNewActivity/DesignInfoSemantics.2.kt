package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Holds one Measurer and assigns that same instance on every semantics pass.
 */
internal class DesignInfoSemantics(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Exposes the layout measurer to tooling through semantics
        semantics.designInfoProvider = measurer
    }
}
