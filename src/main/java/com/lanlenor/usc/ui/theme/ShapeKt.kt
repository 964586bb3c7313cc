/*
 * Sets Material corner radii: 4 dp for small and medium components, square corners for large ones.
 */
package com.lanlenor.usc.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

public val Shapes: Shapes = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(0.dp))
