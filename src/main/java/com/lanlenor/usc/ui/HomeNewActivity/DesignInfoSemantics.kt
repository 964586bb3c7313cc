package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

import kotlin.jvm.functions.Function1

// Exposes the layout measurer to tooling as the design info provider
internal class DesignInfoSemantics(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Set only as a semantics property, so layout and drawing are unaffected.
        semantics.designInfoProvider = measurer
    }
}
