package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.ink.StrokeId

/**
 * An eraser stroke's travel: which strokes it brushes as it drags. Each step checks only the
 * points added since the last one, and a stroke once touched stays in [touched] for the whole
 * drag. Holds one eraser line at a time; a fresh one starts over.
 */
internal class Erasing {
    var touched: Set<StrokeId> by mutableStateOf(emptySet())
        private set

    private var eraseLine by mutableStateOf<InkLine?>(null)
    private var seen: InkLine? = null
    private var checked = 0

    /** Whether [line] is the eraser stroke being followed. */
    fun follows(line: InkLine) = line === eraseLine

    /** Follow [line] (only when it [erases]), collecting what its strides brush among [strokes] into [touched]. */
    fun follow(line: InkLine?, erases: Boolean, strokes: Collection<ShapedStroke>, reach: Float) {
        // Lines are compared by identity. Seen also records non-erasing lines, so they aren't
        // reset again on each call.
        if (line !== seen) {
            seen = line
            eraseLine = line?.takeIf { erases }
            checked = 0
            touched = emptySet()
        }
        val own = eraseLine ?: return
        val hit = HashSet<StrokeId>()
        // Strokes already touched are not tested again.
        val live = strokes.filter { it.stroke.id !in touched }
        // A lone first point is tested as a zero-length stride, so a tap still erases.
        if (own.size == 1 && checked == 0) hit += live.touchedBy(own.at(0), own.at(0), reach)
        // Each stride needs its previous point, and starting from checked tests only new strides.
        for (index in maxOf(checked, 1) until own.size) {
            hit += live.touchedBy(own.at(index - 1), own.at(index), reach)
        }
        checked = own.size
        // Touched is only reassigned on new hits, so readers aren't notified when nothing changed.
        if (hit.isNotEmpty()) touched = touched + hit
    }
}
