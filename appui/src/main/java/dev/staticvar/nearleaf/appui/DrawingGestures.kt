package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

/**
 * Turns pointer events into strokes or into pan/zoom moves of the view.
 *
 * A pen down takes over from anything that is not already a pen stroke. A finger stroke that a
 * second finger joins within 250 ms becomes a move instead.
 */
internal class DrawingGestures(
    private val view: DrawingView,
    private val fingerDraws: () -> Boolean,
    private val penSeen: () -> Unit,
    private val drew: (InkLine) -> Unit,
) {
    private sealed interface Mode {
        data object Idle : Mode

        class Drawing(
            val pointer: Long,
            val kind: PointerKind,
            val line: InkLine,
            val since: Long,
        ) : Mode

        data object Moving : Mode
    }

    private var mode by mutableStateOf<Mode>(Mode.Idle)

    /** The line being drawn, if any. */
    val line: InkLine? get() = (mode as? Mode.Drawing)?.line

    fun event(pointers: List<InkPointer>, uptimeMillis: Long) {
        val current = mode

        val pen = pointers.firstOrNull { it.kind == PointerKind.Pen && it.press == Press.Down }
        // A pen press restarts drawing unless a pen stroke is already running; a running pen
        // stroke continues through the branch below.
        if (pen != null && (current !is Mode.Drawing || current.kind != PointerKind.Pen)) {
            mode = draw(pen, uptimeMillis)
            return
        }

        val next = when (current) {
            is Mode.Drawing -> {
                val joinedByFinger = pointers.any {
                    it.kind == PointerKind.Finger && it.id != current.pointer && it.press == Press.Down
                }
                // Only a finger stroke can turn into a move, and only if another finger lands
                // within 250 ms of its start. The partial line is then dropped, not handed to
                // drew.
                val locked = current.kind == PointerKind.Finger &&
                    joinedByFinger &&
                    uptimeMillis - current.since < 250L

                if (locked) {
                    move(pointers)
                } else {
                    val own = pointers.firstOrNull { it.id == current.pointer }
                    own?.let { add(current, it) }
                    // If the owning pointer is absent or lifted, the stroke ends. It is handed on
                    // only if it holds points.
                    val owned = own?.down == true
                    if (!owned && current.line.size > 0) drew(current.line)
                    if (owned) current else Mode.Idle
                }
            }

            Mode.Moving -> move(pointers)

            else -> {
                val down = pointers.firstOrNull { it.press == Press.Down }
                when {
                    down == null -> Mode.Idle
                    else -> {
                        // A mouse always draws. A finger draws only when it is the sole finger
                        // down and fingerDraws allows it. Anything else moves the view.
                        val fingersDown = pointers.count { it.kind == PointerKind.Finger && it.down }
                        when {
                            down.kind == PointerKind.Mouse -> draw(down, uptimeMillis)
                            fingersDown == 1 && fingerDraws() -> draw(down, uptimeMillis)
                            else -> Mode.Moving
                        }
                    }
                }
            }
        }
        mode = next
    }

    /** Drops the line in progress without handing it on. */
    fun cancel() {
        mode = Mode.Idle
    }

    /** Ends the line in progress, handing it on if it holds any points. */
    fun finish() {
        (mode as? Mode.Drawing)?.line?.let { if (it.size > 0) drew(it) }
        mode = Mode.Idle
    }

    private fun draw(pointer: InkPointer, uptimeMillis: Long): Mode {
        if (pointer.kind == PointerKind.Pen) penSeen()
        return Mode.Drawing(
            pointer = pointer.id,
            kind = pointer.kind,
            line = InkLine(pointer.pressures != null),
            since = uptimeMillis,
        ).also { add(it, pointer) }
    }

    private fun move(pointers: List<InkPointer>): Mode {
        val hand = pointers.filter { it.kind == PointerKind.Finger && it.press == Press.Held }
        if (hand.isNotEmpty()) {
            // Pan between the centres of the held fingers; zoom by how far they spread.
            val before = middle(hand.map { it.previous })
            val now = middle(hand.map { it.position })

            var zoom = 1f
            val spread = spread(hand.map { it.position }, now)
            val reach = spread(hand.map { it.previous }, before)
            // One finger gives 0/0 = NaN, and a zero reach gives infinity, so zoom stays 1.
            // Example: fingers 100 apart spreading to 150 apart give 50 → 75 from the centre, so
            // zoom is 1.5.
            val zoomBy = spread / reach
            if (hand.size > 1 && zoomBy.isFinite() && zoomBy > 0f) {
                zoom = zoomBy
            }
            view.move(before, now, zoom)
        }
        // Moving holds until every pointer is up, so lifting one finger of a pinch does not start
        // a stroke.
        return if (pointers.any { it.down }) Mode.Moving else Mode.Idle
    }

    private fun add(drawing: Mode.Drawing, pointer: InkPointer) {
        pointer.samples.forEachIndexed { index, offset ->
            val point = view.toBoard(offset)
            // Pressure 0..1 maps to 0..255, so 0.5 becomes 128. No pressure data gives 0.
            val pressure = pointer.pressures?.get(index)?.let { (it * 255f).roundToInt() } ?: 0
            drawing.line.add(quanta(point.x), quanta(point.y), pressure.coerceIn(0, 255))
        }
    }
}

/**
 * While in composition, lets the controller end the line in progress; on leaving, the hook is
 * replaced by one that does nothing.
 */
@Composable
internal fun KeepLineWhenHistoryEnds(controller: DrawingController, gestures: DrawingGestures) {
    // Keyed on both, so a new controller or gestures swaps the hook.
    DisposableEffect(controller, gestures) {
        controller.finishLine = { gestures.finish() }
        onDispose { controller.finishLine = {} }
    }
}

/**
 * An empty list yields NaN; the caller passes only non-empty lists.
 */
internal fun middle(points: List<Offset>): Offset =
    points.fold(Offset.Zero, Offset::plus) / points.size.toFloat()

internal fun spread(points: List<Offset>, middle: Offset): Float =
    points.sumOf { (it - middle).getDistance().toDouble() }.toFloat() / points.size

/** Board units to fixed-point sixteenths, rounded. */
internal fun quanta(units: Float): Int = (units * 16f).roundToInt()
