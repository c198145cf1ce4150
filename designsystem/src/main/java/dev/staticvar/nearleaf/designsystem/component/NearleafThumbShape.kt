/*
 * Builds a circular outline whose pixel diameter is the given Dp converted, capped by the smaller
 * side of the bounds, and centered in them as a fully rounded rectangle. Equality and hashing
 * depend only on the diameter.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.min

/**
 * A circle of fixed [diameter], capped at the smaller side of the bounds and
 * centered in them.
 */
public class NearleafThumbShape(private val diameter: Dp) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Example: 20 dp at density 2 is 40 px; in 30×50 bounds d becomes 30, so the top-left
        // corner is (0, 10).
        val d = min(with(density) { diameter.toPx() }, min(size.width, size.height))
        // Centered circle.
        val topLeft = Offset((size.width - d) / 2f, (size.height - d) / 2f)
        // Corner radii of half the side make the rounded rectangle a circle.
        return Outline.Rounded(
            RoundRect(
                left = topLeft.x,
                top = topLeft.y,
                right = topLeft.x + d,
                bottom = topLeft.y + d,
                radiusX = d / 2f,
                radiusY = d / 2f,
            ),
        )
    }

    override fun equals(other: Any?): Boolean =
        other is NearleafThumbShape &&
            other.diameter == diameter
    override fun hashCode(): Int = diameter.hashCode()
}
