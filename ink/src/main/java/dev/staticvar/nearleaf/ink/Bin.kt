package dev.staticvar.nearleaf.ink

/** Ink collected inside one location. */
class Bin(
    val id: BinId,
    val owner: String,
    val cell: Cell,
    val content: BinContent,
) {
    /** Readable strokes, or an empty list when the bin is unreadable. */
    val strokes: List<Stroke>
        get() = (content as? BinContent.Readable)?.strokes ?: emptyList()

    /** Plain-format size of the current strokes, computed once. */
    internal val plainBytes: Int by lazy { InkCodec.encode(strokes).size }

    /**
     * Returns a new readable bin with the same id, owner and cell; plainBytes is recomputed lazily
     * for it.
     */
    internal fun with(strokes: List<Stroke>): Bin =
        Bin(id, owner, cell, BinContent.Readable(strokes))
}
