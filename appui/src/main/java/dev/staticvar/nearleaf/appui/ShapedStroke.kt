package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect
import dev.staticvar.nearleaf.ink.Stroke

/**
 * One retained stroke with the geometry derived from its points. [bounds] is computed up front,
 * the [shape] lazily on first use.
 */
internal class ShapedStroke(val stroke: Stroke) {
    val points: InkPoints = StrokePoints(stroke)

    /** Bounding box of the stroke's ink. */
    val bounds: Rect = inkBounds(points)

    /**
     * Built on first read, then the same InkShape is returned.
     */
    val shape: InkShape by lazy { inkShape(points) }
}
