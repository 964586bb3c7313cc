/*
 * Builds the home screen. A scaffold hosts content that pairs a scrolling explore list with a
 * modal bottom sheet laid out by ConstraintLayout. One sheet state and one coroutine scope are
 * handed to both the sheet builder and the list builder, so both share them.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.data.ExploreDataProvider

@Composable
fun HomeNewScreen() {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current

    // Only a context that is itself an Activity is used; any other context gives null.
    val activity = when (context) {
        is Activity -> context
        else -> null
    }

    // Passes the possibly null activity, with the screen labels, to the tracking hook.
    MyApplication.setScreenTracking(activity, "Home", "HomeNewActivity")

    Scaffold(scaffoldState = scaffoldState) { innerPadding ->
        HomeNewContent()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeNewContent() {
    val context = LocalContext.current

    val activity = when (context) {
        is Activity -> context
        else -> null
    }

    // Has no keys, so the provider runs once when this enters composition, and the list is kept
    // across recompositions.
    val exploreList = remember { ExploreDataProvider(context).exploreList }
    // Keeps the list's scroll position across recompositions.
    val listState = rememberLazyListState()
    // Scope belongs to this composition and is cancelled when it leaves, so coroutines started
    // from callbacks end with the screen.
    val scope = rememberCoroutineScope()

    // The sheet starts hidden.
    val bministate = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val shape = RoundedCornerShape(10.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 60.dp)
                    .wrapContentHeight()
            ) {
                // Builds the content object inside the ConstraintLayout scope (this) and invokes
                // it at once to emit the sheet's children.
                HomeNewConstraintContent(this, 0, {}, scope, context, bministate, activity!!)()
            }
        },
        sheetState = bministate,
        sheetShape = shape,
        sheetElevation = 10.dp,
        sheetBackgroundColor = Color.Transparent,
        content = {
            LazyColumn(
                modifier = Modifier.padding(start=20.dp, top=0.dp, end=20.dp, bottom=60.dp),
                state = listState,
                content = HomeNewContentLazyListLambda(exploreList, context, scope, activity, bministate)
            )
        }
    )

}
