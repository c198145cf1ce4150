package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.max

/**
 * The shapes of the strokes whose bounds overlap [shown].
 */
internal fun shapesIn(ink: List<ShapedStroke>, shown: Rect): Iterable<InkShape> =
    ink.asSequence().filter { it.bounds.overlaps(shown) }.map { it.shape }.asIterable()

/**
 * Draws every run of the shapes that reach [shown], each at least [thinnest]
 * wide, with round caps and joins.
 */
internal fun DrawScope.drawInk(shapes: Iterable<InkShape>, shown: Rect, thinnest: Float, color: Color) {
    // Runs widened to thinnest can spill up to half that width past their bounds, so the test area
    // grows by that much. For example, thinnest 4 adds a margin of 2.
    val reach = shown.inflate(thinnest / 2)
    for (shape in shapes) {
        if (!shape.bounds.overlaps(reach)) continue
        for (run in shape.runs) {
            // A run of width 0.5 with thinnest 2 is drawn 2 wide.
            val width = max(run.width, thinnest)
            val pen = Stroke(width = width, cap = StrokeCap.Round, join = StrokeJoin.Round)
            drawPath(run.path, color, style = pen)
        }
    }
}
