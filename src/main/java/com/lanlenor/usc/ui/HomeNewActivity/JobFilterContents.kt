package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.jobBoard.GetJobType
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.jobTextColor
import com.lanlenor.usc.ui.theme.textBlack

// The parts of the job filter screen: its top bar, the choice boxes, the dialogs' contents and
// the Update button that reopens the job board with the chosen filter.

fun JobBoardFilterActivity.onJobTypeRowClicked() {
    showJobTypeDialog.value = true
}

fun JobBoardFilterActivity.onMyJobsClicked() {
    showMyJobDialog.value = true
}

/**
 * The chosen job type; nothing chosen means all types.
 */
@Composable
fun JobBoardFilterActivity.JobTypeSelection() {
    Text(
        text = jobTypeSelection.value.ifEmpty { stringResource(R.string.all_job_types) },
        modifier = Modifier.padding(start = 10.dp, top = 8.dp),
        color = textBlack,
        fontSize = 14.sp
    )
}

/**
 * The chosen state or city; nothing chosen means all of them (the text of the all resource).
 */
@Composable
fun JobBoardFilterActivity.JobLocationSelection(selection: String, all: Int) {
    Text(
        text = selection.ifEmpty { stringResource(all) },
        modifier = Modifier.padding(start = 10.dp, top = 8.dp),
        color = textBlack,
        fontSize = 14.sp
    )
}

/**
 * Mine or all jobs; nothing chosen means all jobs.
 */
@Composable
fun JobBoardFilterActivity.MyJobsSelection() {
    Text(
        text = myJobSelection.value.ifEmpty { stringResource(R.string.all_jobs) },
        modifier = Modifier.padding(start = 10.dp, top = 8.dp),
        color = textBlack,
        fontSize = 14.sp
    )
}

/**
 * Title and a close icon, which leaves the filter unchanged.
 */
@Composable
internal fun ConstraintLayoutScope.JobFilterTopBar(activity: JobBoardFilterActivity) {
    val (titleRef, closeRef) = createRefs()
    Text(
        text = stringResource(R.string.filters),
        modifier = Modifier.constrainAs(titleRef) {
            top.linkTo(parent.top, 30.dp)
            start.linkTo(parent.start, 15.dp)
        },
        color = colorPrimaryDark,
        fontSize = 22.sp
    )
    Image(
        painter = painterResource(R.drawable.job_filter_close_icon),
        contentDescription = "",
        modifier = Modifier
            .clickable { activity.finish() }
            .constrainAs(closeRef) {
                top.linkTo(titleRef.top)
                bottom.linkTo(titleRef.bottom)
                end.linkTo(parent.end, 15.dp)
            }
    )
}

/**
 * The Update button at the bottom of the screen.
 */
@Composable
internal fun ConstraintLayoutScope.JobFilterUpdateButton(activity: JobBoardFilterActivity) {
    val buttonRef = createRef()
    Button(
        onClick = JobFilterUpdateAction(activity),
        modifier = Modifier
            .height(45.dp)
            .constrainAs(buttonRef) {
                bottom.linkTo(parent.bottom, 20.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = jobTextColor),
        content = { UpdateButtonContent() }
    )
}

/**
 * Opens the job board anew with the filter as it reads it: the type, state and city ids ("" for
 * all) and whether only the user's own jobs are listed.
 */
internal class JobFilterUpdateAction(private val activity: JobBoardFilterActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, HomeNewJobBoardActivity::class.java)
        intent.putExtra("isJobFilter", true)
        intent.putExtra("jobType", activity.selectedJobId)
        intent.putExtra("stateId", activity.selectedStateId)
        intent.putExtra("cityId", activity.selectedCityId)
        intent.putExtra("myJob", activity.isMyJob)
        activity.startActivity(intent)
        activity.finish()
    }
}

@Composable
internal fun jobTypeFilterContent(activity: JobBoardFilterActivity) {
    JobTypeFilterContent(activity)()
}

@Composable
internal fun jobStateFilterContent(activity: JobBoardFilterActivity) {
    JobStateFilterDialogContent(activity)()
}

/**
 * The cities of the chosen state.
 */
@Composable
internal fun jobCityFilterContent(activity: JobBoardFilterActivity) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        for (city in activity.stateCityList) {
            Text(
                text = city.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = activity.jobLocationCitySelection.value == city.name,
                        onClick = {
                            activity.jobLocationCitySelection.value = city.name
                            activity.selectedCityId = city.id
                            activity.showJobCityDialog.value = false
                        }
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }
}

@Composable
internal fun myJobContent(activity: JobBoardFilterActivity) {
    JobBoardFilterActivityMyJobDialog2_1(activity)()
}

internal fun JobTypeSelectAll(activity: JobBoardFilterActivity): () -> Unit = JobTypeResetAction(activity)

internal fun JobTypeSelectItem(activity: JobBoardFilterActivity, item: GetJobType.JobTypeList): () -> Unit =
    JobTypeSelectAction(activity, item)
