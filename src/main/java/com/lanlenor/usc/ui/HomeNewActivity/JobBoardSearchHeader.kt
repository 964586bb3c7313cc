/*
 * Adds the job board's search field to the surrounding ConstraintLayout and places it with
 * ConstrainSearchBar. The field shows activity.searchText, and every edit goes to
 * SearchTextChangeHandler along with isSearch. The Done key hides the keyboard through
 * HideKeyboardOnAction. SearchFieldDecoration draws the field's surroundings.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.ui.theme.colorPrimaryDark

/**
 * The search field above the job list. Each keystroke goes to SearchTextChangeHandler, which
 * reloads the list from 4 characters up, and again when the search is cleared.
 */
@Composable
internal fun ConstraintLayoutScope.JobBoardSearchHeader(
    keyboardController: SoftwareKeyboardController?,
    isSearch: MutableState<Boolean>,
    activity: HomeNewJobBoardActivity,
    context: Context,
    loading: MutableState<Boolean>
) {
    // A new reference is created in this scope on each composition, and it is only used to place
    // this field.
    val searchRef = createRef()
    // The field shows only what the handler writes into searchText, because the value comes from
    // that state and not from local state.
    BasicTextField(
        value = activity.searchText.value,
        onValueChange = SearchTextChangeHandler(activity, isSearch),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 10.dp)
            .constrainAs(searchRef, ConstrainSearchBar),
        singleLine = true,
        textStyle = TextStyle(color = colorPrimaryDark, fontSize = 20.sp),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = HideKeyboardOnAction(keyboardController)),
        decorationBox = { SearchFieldDecoration(activity).Content(it) }
    )
}
