/*
 * Click handler for the job form that reads seven text states when invoked and then either shows a
 * toast or calls the activity's update or add API with those values.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState

import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.R


/**
 * Each MutableState is read inside invoke, so each call uses the form values current at click
 * time, not the values present when this object was built.
 */
internal class SubmitJobAction(
    private val activity: HomeJobPostActivity,
    private val jobTileFieldState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val jobLocationState: MutableState<String>,
    private val jobLocationCityState: MutableState<String>,
    private val minimumDollarState: MutableState<String>,
    private val maximumDollarState: MutableState<String>,
    private val emailState: MutableState<String>,
) : Function0<Unit> {
    /**
     * Only the title is checked, with isEmpty, so a title of spaces passes; every other field,
     * empty or not, goes to the API unchanged. Both API calls get the same arguments in the same
     * order, including selectedJobId and the literal "1".
     */
    override fun invoke() {
        // A job title is required; otherwise update the selected job or add a new one
        if (jobTileFieldState.value.isEmpty()) Utility.showToast(
            activity, activity.getString(R.string.please_enter_job_title)
        )

        else if (activity.isUpdateJob.value) activity.UpdateJobAPI(
            jobTileFieldState.value,
            activity.selectedJobId,
            descriptionState.value,
            jobLocationState.value,
            jobLocationCityState.value,
            minimumDollarState.value,
            maximumDollarState.value,
            activity.jobShowPaySelection.value,
            emailState.value,
            "1"
        )
        else activity.AddJobAPI(
            jobTileFieldState.value,
            activity.selectedJobId,
            descriptionState.value,
            jobLocationState.value,
            jobLocationCityState.value,
            minimumDollarState.value,
            maximumDollarState.value,
            activity.jobShowPaySelection.value,
            emailState.value,
            "1"
        )
    }
}
