/*
 * Finds which strokes an eraser stride reaches, first pruning strokes whose bounds miss the
 * stride's box, then comparing each ink piece with the stride as two segments, where a crossing
 * means zero gap.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import dev.staticvar.nearleaf.ink.StrokeId

/** Which of these strokes the eraser's stride `from → to` reaches within `reach`. */
internal fun Collection<ShapedStroke>.touchedBy(from: Offset, to: Offset, reach: Float): List<StrokeId> =
    filter { stroke ->
        val boxed = Rect(
            minOf(from.x, to.x), minOf(from.y, to.y), maxOf(from.x, to.x), maxOf(from.y, to.y),
        )
        stroke.bounds.overlaps(boxed.inflate(reach + 0.25f)) &&
            stroke.points.anyPiece { start, end, ink ->
                // segments that cross each other touch even when no sample lies near the other
                val crossing = side(from, to, start) * side(from, to, end) < 0 &&
                    side(start, end, from) * side(start, end, to) < 0
                val gap = if (crossing) {
                    0f
                } else {
                    minOf(
                        distance(start, from, to), distance(end, from, to),
                        distance(from, start, end), distance(to, start, end),
                    )
                }
                // A piece counts when the gap is within reach plus its ink, e.g. reach 4 and ink
                // 1.5 accept gaps up to 5.5.
                gap <= reach + ink
            }
    }.map { it.stroke.id }

private fun distance(point: Offset, a: Offset, b: Offset): Float {
    val along = b - a
    val length = along.x * along.x + along.y * along.y
    val toPoint = point - a
    // Clamping keeps the nearest point on the segment, e.g. a=(0,0), b=(10,0), point (15,3) gives
    // part 1, distance 5.83; a zero-length segment measures from a.
    val part = if (length == 0f) 0f else ((toPoint.x * along.x + toPoint.y * along.y) / length).coerceIn(0f, 1f)
    return (toPoint - along * part).getDistance()
}

/**
 * Signed cross product, so points strictly on opposite sides of a→b give opposite signs and points
 * on the line give zero.
 */
private fun side(a: Offset, b: Offset, point: Offset) =
    (b.x - a.x) * (point.y - a.y) - (b.y - a.y) * (point.x - a.x)
