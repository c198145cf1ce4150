package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import kotlin.math.max
import kotlin.math.min

/**
 * Incremental geometry: each call shapes only the points added since the previous one, appending
 * one quad per point to paths already built, so the cost scales with the new samples rather than
 * with the stroke's length. Points of different levels go to separate paths, one per level.
 */
internal class ShapeBuilder(private val points: InkPoints) {

    private val runs = ArrayList<InkRun>(1)
    /**
     * One path per level, so levels must lie in 0..15 or indexing throws.
     */
    private val ofLevel = arrayOfNulls<Path>(16)
    private lateinit var path: Path
    private var currentLevel = 0
    private var end = Offset.Zero
    private var left = Float.POSITIVE_INFINITY
    private var top = Float.POSITIVE_INFINITY
    private var right = Float.NEGATIVE_INFINITY
    private var bottom = Float.NEGATIVE_INFINITY
    private var shaped = 0

    /** Everything shaped so far, with a trailing chord from the last quad's end to the newest point. */
    fun soFar(): InkShape {
        catchUp()
        // Needs at least one point, since point 0 seeds the path in catchUp.
        val livePoint = point(points, points.size - 1)
        // The chord is a fresh path each call and never joins runs, so repeated calls don't pile
        // up tails.
        val tail = Path()
        tail.moveTo(end.x, end.y)
        tail.lineTo(livePoint.x, livePoint.y)
        return InkShape(
            runs + InkRun(width(level(points, points.size - 1), points.pressured), tail),
            boundsTo(livePoint),
        )
    }

    /** The finished geometry, closed with a line to the last point. */
    fun whole(): InkShape {
        catchUp()
        val last = points.size - 1
        val livePoint = point(points, last)
        // The closing line goes into the last point's level path.
        startRun(level(points, last))
        path.lineTo(livePoint.x, livePoint.y)
        return InkShape(runs, boundsTo(livePoint))
    }

    // One midpoint quad per settled point - control point the point itself,
    // endpoint halfway to the next, so quads meet without overlap.
    private fun catchUp() {
        if (shaped == 0) {
            currentLevel = level(points, 0)
            end = point(points, 0)
            path = pathOf(currentLevel).apply { moveTo(end.x, end.y) }
            take(end)
            shaped = 1
        }
        // The last point stays unshaped because its quad needs the following point; soFar and
        // whole draw it as a line instead.
        while (shaped < points.size - 1) {
            startRun(level(points, shaped)) // a level change switches paths here
            val control = point(points, shaped)
            take(control)
            // Control (0,0) and next point (4,2) give an end of (2,1), where the following quad
            // starts.
            end = (control + point(points, shaped + 1)) / 2f
            path.quadraticTo(control.x, control.y, end.x, end.y)
            shaped++
        }
    }

    private fun startRun(next: Int) {
        if (next == currentLevel) return
        path =
            pathOf(next).apply { moveTo(end.x, end.y) } // entering drags no quad across the level switch
        currentLevel = next
    }

    private fun take(point: Offset) {
        left = min(left, point.x)
        top = min(top, point.y)
        right = max(right, point.x)
        bottom = max(bottom, point.y)
    }

    private fun boundsTo(livePoint: Offset) =
        Rect(min(left, livePoint.x), min(top, livePoint.y), max(right, livePoint.x), max(bottom, livePoint.y))
            .inflate(widest(points.pressured) / 2f)

    /**
     * A recurring level appends to its existing path, so each level's run is added to runs only
     * once.
     */
    private fun pathOf(level: Int) = ofLevel[level] ?: Path().also { built ->
        ofLevel[level] = built
        runs.add(InkRun(width(level, points.pressured), built))
    }
}
