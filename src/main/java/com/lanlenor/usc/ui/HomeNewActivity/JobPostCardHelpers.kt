package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.CoroutineScope

// The job post form laid out as cards under a top bar: title and type, location, description and
// email, pay range, then the submit button.

internal val MinimumLabelConstraints = PayLabelConstraints

/**
 * Pins the label 4 dp below the parent's top and 15 dp from its end.
 */
internal object MaximumLabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(anchor = constrainScope.parent.top, margin = 4.dp)
        constrainScope.end.linkTo(anchor = constrainScope.parent.end, margin = 15.dp)
    }
}

internal fun MinimumFieldConstraints(minimum: ConstrainedLayoutReference) = JobMinTextConstraints(minimum)

internal fun ToLabelConstraints(minimumField: ConstrainedLayoutReference) = JobMinTextFieldConstraints(minimumField)

internal fun MaximumFieldConstraints(maximum: ConstrainedLayoutReference) = JobMaxTextConstraints(maximum)

internal fun JobPostScreenClick(activity: HomeJobPostActivity): () -> Unit = JobPostFinishAction(activity)

/**
 * The back arrow sits at the start of the top bar, centred vertically in it.
 */
internal fun JobPostScreenButtonConstraint(topBar: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(topBar.top)
    start.linkTo(parent.start)
    bottom.linkTo(topBar.bottom)
}

/**
 * The title follows the back arrow and is centred vertically in the top bar.
 */
internal fun JobPostScreenTextConstraint(
    topBar: ConstrainedLayoutReference,
    arrowBack: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    start.linkTo(arrowBack.end)
    top.linkTo(topBar.top)
    bottom.linkTo(topBar.bottom)
}

/**
 * The form starts right below the top bar and spans the width.
 */
internal fun JobPostScreenScrollConstraint(topBar: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(topBar.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

/**
 * The form's cards, each 10dp below the one before; the fields' text is kept here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ConstraintLayoutScope.MyFieldsInfo(
    activity: HomeJobPostActivity,
    bringIntoViewRequester: BringIntoViewRequester,
    coroutineScope: CoroutineScope
) {
    val jobTileField = remember { mutableStateOf("") }
    val jobLocation = remember { mutableStateOf("") }
    val description = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val minimumDollar = remember { mutableStateOf("") }
    val maximumDollar = remember { mutableStateOf("") }
    val (jobCard, jobLocationCard, jobDescriptionCard, jobShowPayCard, addJobButtonCard) = createRefs()
    Card(modifier = Modifier.fillMaxWidth().constrainAs(jobCard) { top.linkTo(parent.top, 10.dp) }) {
        JobTileConstraintLayout(jobTileField, activity)
    }
    Card(modifier = Modifier.fillMaxWidth().constrainAs(jobLocationCard, JobCardConstraints(jobCard))) {
        JobLocationField(jobLocation)
    }
    Card(modifier = Modifier.fillMaxWidth().constrainAs(jobDescriptionCard, JobLocationCardConstraints(jobLocationCard))) {
        JobPostFormContent(bringIntoViewRequester, description, email, coroutineScope)()
    }
    Card(modifier = Modifier.fillMaxWidth().constrainAs(jobShowPayCard, BelowJobDescriptionCardConstraints(jobDescriptionCard))) {
        JobPostPayFields(minimumDollar, maximumDollar)
    }
    Card(modifier = Modifier.constrainAs(addJobButtonCard, JobShowPayCardBelowConstraints(jobShowPayCard))) {
        JobPostConstraintContent(activity, jobTileField, description, jobLocation, minimumDollar, maximumDollar, email)
    }
}
