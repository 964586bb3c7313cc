/*
 * Outlines a thin slanted triangle as a Compose shape, using the size's height for the x
 * coordinates too and ignoring width. With height 100 and offset 10, the corners are (90, 0),
 * (100, 0) and (10, 100).
 */
package com.lanlenor.usc

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TriangleEdgeShape constructor(val offset: Int) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val trianglePath = Path().apply {
            moveTo(x = size.height - offset, y = 0f)  // right corner
            lineTo(x = size.height, y = 0f)           // top right corner

            // Ends offset in from the left edge, unlike TriangleRightEdgeShape, which ends at x 0.
            lineTo(x = 0f + offset, y = size.height) // bottom left

        }
        return Outline.Generic(path = trianglePath)
    }

}
