package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.StrokeId
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sqrt

/** The outline of every written stroke on the page, kept from one call to the next. */
internal class InkShapes {

    private var shapes: Map<StrokeId, ShapedStroke> = emptyMap()

    /** Whether the stroke's outline is already made. */
    operator fun contains(id: StrokeId) = id in shapes

    /** The page's outlines, made where they are not and kept where they are. */
    fun of(bins: List<Bin>): Collection<ShapedStroke> {
        // The old map is read while its replacement is built.
        val shapes = shapes
        return buildMap<StrokeId, ShapedStroke> {
            for (bin in bins) {
                val page = bin.content as? BinContent.Readable ?: continue
                for (stroke in page.strokes) {
                    val id = stroke.id
                    // Outlines are reused by id. Strokes that have left the page are dropped, and
                    // unreadable bins add nothing.
                    put(id, shapes[id] ?: ShapedStroke(stroke))
                }
            }
        }.also { this.shapes = it }.values
    }
}

/** The whole outline of [points]. */
internal fun inkShape(points: InkPoints): InkShape =
    ShapeBuilder(points).whole()

/**
 * Whether [test] holds for any piece of the stroke, given as its two ends and how far the
 * outline may reach from the line between them. Between points the stroke curves through the
 * midpoints with the next point, and each curve is walked in short chords.
 */
internal fun InkPoints.anyPiece(
    test: (Offset, Offset, Float) -> Boolean,
): Boolean {
    val previous = point(this, 0)
    // A lone point is tested as a zero-length piece with half its width as reach.
    if (size == 1) {
        val width = width(level(this, 0), pressured)
        return test(previous, previous, width / 2f)
    }
    var from = previous
    for (i in 1 until size) {
        val at = point(this, i)
        val width = width(level(this, i), pressured)
        // The last piece runs straight from the previous midpoint to the final point.
        val done = if (i == size - 1) {
            test(from, at, width / 2f)
        } else {
            val next = point(this, i + 1)
            val to = (at + next) / 2f
            // The curve's second difference: how strongly it bends.
            val bend = from - at * 2f + to
            val steps = maxOf(1, ceil(sqrt(bend.getDistance() * 0.25f / 0.25f)).toInt())
            val piece = 1f / steps
            var hit = false
            var start = from
            for (step in 1..steps) {
                val part = step.toFloat() / steps
                val end = from * ((1f - part) * (1f - part)) + at * (2f * (1f - part) * part) +
                    to * (part * part)
                val chord = end - start
                val length = chord.getDistance()
                // How far the curve may bend away from the chord: across it where the curve
                // heads along the chord over the whole step, otherwise the whole bend.
                val offset =
                    if (dot(heading(at, from, to, part - piece), chord) >= 0f &&
                        dot(heading(at, from, to, part), chord) >= 0f &&
                        length != 0f
                    ) abs(bend.x * chord.y - bend.y * chord.x) / length
                    else bend.getDistance()
                // A quadratic strays at most 0.25·|bend|·piece² from a chord. For bend 9 over 3
                // steps, that adds 0.25 pixel.
                if (test(start, end, width / 2f + offset * 0.25f * piece * piece)) {
                    hit = true
                    break
                }
                start = end
            }
            // The next curve starts at this midpoint, so the curves join.
            from = to
            hit
        }
        if (done) return true
    }
    return false
}

/** The curve's direction at [t]. */
private fun heading(control: Offset, from: Offset, to: Offset, t: Float): Offset {
    val a = control - from
    val b = to - control
    // Half the true derivative. Only the sign of its dot product is used, so the factor 2 is
    // dropped.
    return a * (1 - t) + b * t
}

private fun dot(a: Offset, b: Offset): Float = a.x * b.x + a.y * b.y

internal fun point(points: InkPoints, index: Int) =
    Offset(points.x(index) / 16f, points.y(index) / 16f)

/** The sixteen levels across a pressure's span. */
internal fun level(points: InkPoints, index: Int) =
    if (points.pressured) (points.pressure(index) shl 4) / 256 else 0

/** The width the pen strokes at [level]. */
internal fun width(level: Int, pressured: Boolean): Float =
    if (!pressured) 2.5f
    else 2.5f * (0.4f + 1.2f * (2 * level + 1) / 32f)

/** The width at the highest level. */
internal fun widest(pressured: Boolean) = width(15, pressured)

/** The rectangle [points] reach, grown by half the widest stroke. */
internal fun inkBounds(points: InkPoints): Rect {
    // Reads point 0, so [points] must hold at least one point.
    var left = points.x(0)
    var top = points.y(0)
    var right = left
    var bottom = top
    for (i in 1 until points.size) {
        left = minOf(left, points.x(i))
        top = minOf(top, points.y(i))
        right = maxOf(right, points.x(i))
        bottom = maxOf(bottom, points.y(i))
    }
    // Grown by the widest width, not each point's own, so the rectangle may be larger than the
    // outline.
    return Rect(left / 16f, top / 16f, right / 16f, bottom / 16f).inflate(widest(points.pressured) / 2f)
}
