/*
 * Lays out seven references in one ConstraintLayout as a vertical chain. The name box is pinned to
 * the top, and each divider and entry is placed by a constraint object built from the reference
 * above it.
 */
package com.lanlenor.usc

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.gradientMiddle

/**
 * The maps sheet: the app's name, then the convention center, exhibit floor and city map entries,
 * each under a divider. A tap hands the entry's string id to onClick.
 */
@Composable
fun ConstraintLayoutScope.bottomSheetContentInner(context: Context, onClick: (Int) -> Unit = {}) {
    val (uscText, d1, conventionCenterText, d2, exhibitFloorText, d3, cityMapText) = createRefs()
    Box(modifier = Modifier.padding(top = 15.dp).constrainAs(uscText) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }) { AppNameText() }
    Divider(modifier = Modifier.constrainAs(d1, UscTextConstraint(uscText)), color = gradientMiddle)
    // Each entry's text is constrained below its divider, and a tap passes the R.string id, so the
    // caller tells entries apart by that id.
    for ((entry, ref, constraint) in listOf(
        Triple(R.string.convention_center, conventionCenterText, D1Constraint(d1)),
        Triple(R.string.exhibit_floor, exhibitFloorText, D2Constraint(d2)),
        Triple(R.string.city_map, cityMapText, D3Constraint(d3))
    )) {
        Text(
            text = context.getString(entry),
            modifier = Modifier.constrainAs(ref, constraint).clickable { onClick(entry) },
            color = colorPrimaryDark,
            fontSize = 18.sp
        )
    }
    // The second and third dividers come after the loop in code yet sit below the first two
    // entries; placement follows the references, not the order of the calls.
    Divider(modifier = Modifier.constrainAs(d2, ConventionCenterTextConstraint(conventionCenterText)), color = gradientMiddle)
    Divider(modifier = Modifier.constrainAs(d3, ExhibitFloorTextConstraint(exhibitFloorText)), color = gradientMiddle)
}
