/*
 * Writes the name of the state at the given country and state indexes into the activity's state
 * selection.
 */
package com.lanlenor.usc.ui.HomeNewActivity

internal class SelectStateAction(
  private val activity: HomeJobPostActivity,
  private val countryIndex: Int,
  private val stateIndex: Int
) : () -> Unit {
  override fun invoke() {
    activity.jobLocationStateSelection.value =
      activity.getStateList[countryIndex].states[stateIndex].name
  }
}
