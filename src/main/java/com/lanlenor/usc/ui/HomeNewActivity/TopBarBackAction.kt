/*
 * Closes the exhibitors activity when invoked as the top bar's back action.
 */
package com.lanlenor.usc.ui.HomeNewActivity

internal class TopBarBackAction(
    private val activity: HomeNewExhibitorsActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
