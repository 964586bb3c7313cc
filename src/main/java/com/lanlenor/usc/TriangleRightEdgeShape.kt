/*
 * Outlines a slanted triangle whose x coordinates come from the size's height, ignoring width;
 * offset sets only the length of the top edge. With height 100 and offset 10, the corners are (90,
 * 0), (100, 0) and (0, 100).
 */
package com.lanlenor.usc

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class TriangleRightEdgeShape constructor(val offset: Int) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {

        return Outline.Generic(path = Path().apply {
            moveTo(x = size.height - offset, y = 0f)  // right corner
            lineTo(x = size.height, y = 0f)

            lineTo(x = 0f, y = size.height)
        })
    }

}
