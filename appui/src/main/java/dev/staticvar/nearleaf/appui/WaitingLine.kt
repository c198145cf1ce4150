package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.ink.Stroke

/** One waiting line: its strokes, and the draw-ready shapes of them, prepared once when the
 *  line is made. */
internal class WaitingLine(val strokes: List<Stroke>) {
    /**
     * Shaped once, eagerly, in the same order: shaped[i] belongs to strokes[i].
     */
    val shaped: List<ShapedStroke> = strokes.map(::ShapedStroke)
}
