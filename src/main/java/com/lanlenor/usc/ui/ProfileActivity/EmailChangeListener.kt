/*
 * Writes each new email string into a shared Ref cell that other code reads.
 */
package com.lanlenor.usc.ui.ProfileActivity

import kotlin.jvm.internal.Ref

private class EmailChangeListener(private val email: Ref.ObjectRef<String>): Function1<String, Unit> {
    override fun invoke(newEmail: String) {
        email.element = newEmail
    }
}
