/*
 * Packages a ConstraintLayout body as a composable function object. When invoked, it resets the
 * given scope and lays out a white rounded box holding InnerConstraintContent, with a close button
 * pinned to the box's top-end corner. It then reports layout-helper changes by comparing the
 * scope's helpersHashCode from before the reset with its value after the body runs, so
 * onHelpersChanged fires only when this composition altered the helpers. The button and the inner
 * content share the same coroutine scope and ModalBottomSheetState, so the sheet is toggled
 * through that shared state.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.lanlenor.usc.ui.theme.White as white
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the bottom sheet body in a ConstraintLayout scope and reports helper changes to the
 * caller.
 */
class HomeNewConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val modalSheetScaffoldState: ModalBottomSheetState,
    private val mActivity: Activity
) : @Composable () -> Unit {

    // Content laid out inside the constraint layout scope
    private val content: @Composable ConstraintLayoutScope.() -> Unit = {
        val (boxRef, buttonRef) = createRefs()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(white, shape = RoundedCornerShape(10.dp))
                .constrainAs(boxRef) {
                    // Only the top edge is constrained, and only to the parent; the button below
                    // is positioned relative to this box, not the parent.
                    top.linkTo(parent.top)
                }
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.Transparent, shape = RoundedCornerShape(10.dp))
            ) {
                InnerConstraintContent(coroutineScope, context, modalSheetScaffoldState, mActivity)
            }
        }

        Button(
            onClick = {
                coroutineScope.launch {
                    // Pressing the button flips the sheet: a visible sheet is hidden, and anything
                    // else is shown. hide and show suspend, which is why they run inside a
                    // launched coroutine.
                    if (modalSheetScaffoldState.isVisible) {
                        modalSheetScaffoldState.hide()
                    } else {
                        modalSheetScaffoldState.show()
                    }

                }
            },
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(buttonRef) {
                    // Linking top to top and end to end makes the button overlap the box's
                    // top-right corner rather than sit beside it.
                    top.linkTo(boxRef.top)
                    end.linkTo(boxRef.end)
                },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = white
            ),
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }

    @Composable
    override fun invoke() {
        // The hash must be read before reset(), which clears the scope; afterwards the old value
        // could not be recovered for the comparison below.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()

        scope.content()

        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
