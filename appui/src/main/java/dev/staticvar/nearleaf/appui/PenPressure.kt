package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange

/** Reads pen pressure for a pointer change, one value per historical sample plus the current one.
 *
 * The values are interpolated in straight steps from the previous reported pressure to the current
 * one, so a jump between two events is spread over the samples in between.
 *
 * With no history the buffer is one sample long and holds just the current pressure. */
class PenPressure {
    private var last = 0f

    fun read(event: PointerEvent, change: PointerInputChange): FloatArray {
        val n = change.historical.size + 1
        val now = change.pressure.coerceIn(0f, 1f)

        // The first contact has no line to be drawn from: without this it blooms up out of nothing.
        val from = if (change.previousPressed) last else now

        val buffer = FloatArray(n)
        // From 0.2 to 0.6 over n = 4 gives 0.3, 0.4, 0.5, 0.6; the first sample is never from
        // itself.
        for (i in 0 until n) buffer[i] = from + (now - from) * (i + 1) / n

        // Kept as the start of the next event's ramp.
        last = buffer.last()
        return buffer
    }
}
