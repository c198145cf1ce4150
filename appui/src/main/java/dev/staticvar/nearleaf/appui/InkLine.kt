package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import dev.staticvar.nearleaf.ink.InkRole
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.ink.splitStroke
import kotlin.math.ceil

/**
 * The points a pen has been carried through, kept as they're drawn, in sixteenths of a pixel.
 *
 * [shape] gives the outline drawn so far, and [strokes] splits the line into board strokes.
 * A point at the same position as the one before it is dropped.
 */
internal class InkLine(override val pressured: Boolean) : InkPoints {

    private var xs = IntArray(256)

    private var ys = IntArray(256)

    private var pressures = if (pressured) IntArray(256) else IntArray(0)

    override var size by mutableIntStateOf(0)
        private set

    /** Half the widest stroke, in sixteenths, kept clear of the board's edges. */
    private val inside = ceil(widest(pressured) / 2f * 16f).toInt()

    /** The shape drawn so far, built as the points arrive. */
    private val shaper by lazy { ShapeBuilder(this) }

    /** Take in the next point, unless it is at the same position as the one before. */
    fun add(x: Int, y: Int, pressure: Int) {
        val last = size - 1
        // Compared against the stored point before clamping, so two points that clamp to the same
        // spot are both kept.
        if (last >= 0 && xs[last] == x && ys[last] == y) return
        // Full arrays double in size, 256 then 512. The pressure array grows only when pressured,
        // since it is empty otherwise.
        if (size == xs.size) {
            xs = xs.copyOf(xs.size shl 1)
            ys = ys.copyOf(ys.size shl 1)
            if (pressured) pressures = pressures.copyOf(pressures.size shl 1)
        }
        xs[size] = x
        ys[size] = y
        if (pressured) pressures[size] = pressure
        size++
    }

    /**
     * Points are stored as drawn and clamped only when read, so [at] can lie outside the board
     * while [x] and [y] cannot.
     */
    override fun x(index: Int) = onBoard(xs[index])

    override fun y(index: Int) = onBoard(ys[index])

    /**
     * Valid only when [pressured]; otherwise the array is empty.
     */
    override fun pressure(index: Int) = pressures[index]

    /** Point [index] in pixels. */
    fun at(index: Int) =
        Offset(xs[index] / 16f, ys[index] / 16f)

    /** The drawn line as an outline, carried along the incremental builder. */
    fun shape(): InkShape = shaper.soFar()

    /** The drawn line as board strokes, split by [splitStroke], with its points kept on the board. */
    fun strokes(newId: () -> StrokeId): List<Stroke> {
        val xs = IntArray(size) { x(it) }
        val ys = IntArray(size) { y(it) }
        // Cut to [size] so the unused capacity past the last point is not passed on.
        val pressures = if (pressured) pressures.copyOf(size) else null
        return splitStroke(xs, ys, pressures, InkRole.Ink, newId)
    }

    /** Clamps to the board's range, leaving room for half the widest stroke. */
    private fun onBoard(value: Int) = value.coerceIn(Short.MIN_VALUE + inside, Short.MAX_VALUE - inside)
}
