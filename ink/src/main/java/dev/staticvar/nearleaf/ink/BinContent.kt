package dev.staticvar.nearleaf.ink

/** What a bin holds: its ink, or the reason it cannot be read. */
sealed interface BinContent {
    data class Readable(val strokes: List<Stroke>) : BinContent
    /**
     * Bin.strokes reads this as empty; the problem has no public accessor.
     */
    data class Unreadable(private val problem: BinProblem) : BinContent
}
