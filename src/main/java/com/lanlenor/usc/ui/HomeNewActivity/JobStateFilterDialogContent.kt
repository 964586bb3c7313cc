package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.module.classes.LOG

/*=================================================
Lists the states of every country as selectable rows
==================================================*/
class JobStateFilterDialogContent constructor(private val activity: JobBoardFilterActivity) {
    /**
     * Draws a scrolling column with one selectable row per state, walking every country in
     * activity.getStateList in order. For example, countries with 3, 0 and 2 states give 5 rows.
     */
    @Composable
    operator fun invoke() {
        // The scroll state is remembered, so the scroll position survives recomposition.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // If getStateList is empty, the column has no rows; a country with no states adds none.
            for (countryIndex in activity.getStateList.indices) {
                for (stateIndex in activity.getStateList[countryIndex].states.indices) {
                    LOG.d("getState-->" + activity.getStateList[countryIndex].states[stateIndex].name)
                    // A row counts as selected when its state name equals
                    // jobLocationStateSelection. Matching is by name alone. The click handler
                    // receives both indices, not the name.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = activity.jobLocationStateSelection.value ==
                                        activity.getStateList[countryIndex].states[stateIndex].name,
                                onClick = JobStateSelectAction(activity, countryIndex, stateIndex)
                            )
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The row content gets the country and state indices, so it renders the
                        // same entry the click handler selects.
                        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                            JobStateConstraints(activity, countryIndex, stateIndex)
                        }
                    }
                }
            }
        }
    }
}

/**
 * A radio button with the state's name after it.
 */
@Composable
internal fun ConstraintLayoutScope.JobStateConstraints(
    activity: JobBoardFilterActivity,
    countryIndex: Int,
    stateIndex: Int
) {
    val name = activity.getStateList[countryIndex].states[stateIndex].name
    val (buttonRef, titleRef) = createRefs()
    RadioButton(
        selected = activity.jobLocationStateSelection.value == name,
        modifier = Modifier.constrainAs(buttonRef) {
            start.linkTo(parent.start)
            top.linkTo(titleRef.top)
            bottom.linkTo(titleRef.bottom)
        },
        onClick = null
    )
    Text(
        text = name,
        modifier = Modifier.constrainAs(titleRef) {
            linkTo(start = buttonRef.end, end = parent.end, startMargin = 16.dp)
        },
        color = Color.Black,
        fontSize = 16.sp
    )
}

/**
 * Picks a state: its name and id, and its cities for the city dialog, clears the city chosen
 * before, then closes the dialog.
 */
internal class JobStateSelectAction(
    private val activity: JobBoardFilterActivity,
    private val countryIndex: Int,
    private val stateIndex: Int
) : () -> Unit {
    override fun invoke() {
        val state = activity.getStateList[countryIndex].states[stateIndex]
        activity.jobLocationStateSelection.value = state.name
        activity.selectedStateId = state.id
        activity.jobLocationCitySelection.value = ""
        activity.selectedCityId = ""
        activity.stateCityList.clear()
        activity.stateCityList.addAll(state.cities)
        activity.showJobStateDialog.value = false
    }
}
