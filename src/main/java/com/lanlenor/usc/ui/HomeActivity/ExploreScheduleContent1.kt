/*
 * Builds the body of a bottom sheet in Compose: a white rounded card with a fixed 140.dp height
 * stretched across the width, with a button pinned inside its top end corner. The context,
 * coroutine scope and sheet state are supplied at construction. The card's inner content is
 * delegated to ExploreScheduleContent1Content with the context. The button's click handler is
 * built from the scope and sheet state by ExploreScheduleContent1Click4.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lanlenor.usc.ui.theme.White as white
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the explore schedule bottom sheet: a rounded card with a button
 * placed over its top end corner.
 */
internal class ExploreScheduleContent1(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val modalSheetScaffoldState: ModalBottomSheetState
) {

    /**
     * Declared as a ColumnScope extension operator, so it can only be called where a ColumnScope
     * receiver and this instance are both in scope.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The outer height wraps its content: the 140.dp card plus 60.dp bottom padding gives
        // 200.dp.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 60.dp)
                .wrapContentHeight()
        ) {
            // The refs are destructured in creation order, and each one is bound to a single child
            // through constrainAs.
            val (materialCard, button) = createRefs()
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(color = white, shape = RoundedCornerShape(10.dp))
                    .constrainAs(materialCard) {
                        // The width spans the start and end links to the parent below, so the
                        // 10.dp side padding is kept.
                        width = Dimension.fillToConstraints
                        height = Dimension.value(140.dp)
                        top.linkTo(parent.top, 0.dp)
                        end.linkTo(parent.end, 0.dp)
                        start.linkTo(parent.start, 0.dp)
                    }
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            color = Color.Transparent,
                            shape = RoundedCornerShape(10.dp)
                        )
                ) {
                    // Here `this` is the inner ConstraintLayoutScope, so the helper lays out its
                    // children relative to the card.
                    ExploreScheduleContent1Content(this, context)
                }
            }
            // The button is emitted after the card, so it draws on top where the two overlap.
            Button(
                onClick = ExploreScheduleContent1Click4(coroutineScope, modalSheetScaffoldState),
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .constrainAs(button) {
                        width = Dimension.wrapContent
                        height = Dimension.wrapContent
                        // Both anchors sit 5.dp inside the card's edges, which places the button
                        // within the card's top end corner.
                        end.linkTo(materialCard.end, 5.dp)
                        top.linkTo(materialCard.top, 5.dp)
                    },
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = white
                ),
                contentPadding = PaddingValues(0.dp),
                content = exploreScheduleButtonContent,
            )
        }
    }
}
