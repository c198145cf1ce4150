package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.StrokeId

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
