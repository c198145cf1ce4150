package dev.staticvar.nearleaf.text

/**
 * Maps offsets in [old] to offsets in [new] using a word-level diff (via [TokenDiff]).
 */
class WordMap(
    private val old: String,
    private val new: String,
) {
    private val tokens = Tokens(old, new, "")
    private val oldStarts = starts(tokens.base, tokens.words)
    private val newStarts = starts(tokens.local, tokens.words)

    // Null when the diff runs over its budget; offsets are then only clamped to the new text
    private val edits: List<Edit>? =
        try {
            TokenDiff(tokens.base, tokens.local, Budget(MAX_STEPS)).edits
        } catch (e: OverBudget) {
            null
        }

    /**
     * Where [offset] in the old text lands in the new text. An offset inside a changed range moves to the end
     * of its replacement; with [afterInserts], an offset at a pure insertion moves past the inserted text.
     */
    fun offset(
        offset: Int,
        afterInserts: Boolean = false,
    ): Int {
        // Last edit starting before offset; with afterInserts, a pure insertion (start == end)
        // exactly at offset also counts.
        val touchedEdit =
            edits?.lastOrNull {
                !(
                    oldStarts[it.start] >= offset &&
                        (!afterInserts || oldStarts[it.start] != offset || it.start != it.end)
                )
            }
        return when {
            edits == null -> offset.coerceAtMost(new.length)
            // No edit starts before offset, so the text up to it is unchanged.
            touchedEdit == null -> offset
            // Inside the edit, snap to its replacement's end; past it, shift by the length change.
            // E.g. old end 10, new end 14, offset 12 gives 16.
            offset < oldStarts[touchedEdit.end] -> newStarts[touchedEdit.to]
            else -> offset + (newStarts[touchedEdit.to] - oldStarts[touchedEdit.end])
        }
    }

    /** Whether [span] in the old text has any non-whitespace character outside the edited ranges */
    fun keeps(span: TextSpan): Boolean {
        // Without a diff, every span counts as kept.
        val edits = edits ?: return true

        // Unedited gaps: 0 to the first edit's start, each edit's end to the next start, the last
        // end to old.length.
        val from = listOf(0) + edits.map { oldStarts[it.end] }
        val to = edits.map { oldStarts[it.start] } + old.length
        return from.zip(to).any { (start, end) ->
            (maxOf(start, span.start) until minOf(end, span.end)).any { !old[it].isWhitespace() }
        }
    }
}
