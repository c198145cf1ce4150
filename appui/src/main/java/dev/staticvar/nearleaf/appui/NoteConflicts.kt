package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.text.Conflict
import dev.staticvar.nearleaf.text.MergeResult
import dev.staticvar.nearleaf.text.diff
import dev.staticvar.nearleaf.text.followConflicts
import dev.staticvar.nearleaf.text.joinConflicts
import dev.staticvar.nearleaf.text.moveConflicts
import dev.staticvar.nearleaf.text.newConflicts

/**
 * The conflicts one note shows inline, tied to the text they were placed in, plus the ids of conflicts
 * that were dismissed or dropped, so a later merge doesn't bring them back.
 */
internal data class NoteConflicts(
    private val text: String = "",
    val conflicts: List<Conflict> = emptyList(),
    private val dismissed: Set<Long> = emptySet(),
) {
    /**
     * Follows an edit of the text to [new] with the cursor at [cursor]: conflicts move along with the
     * edit, and the ones that drop out count as dismissed.
     */
    fun follow(new: String, cursor: Int): NoteConflicts {
        // With no conflicts showing, or when diff gives no edit, nothing needs moving, so only the
        // text is replaced.
        val edit = text.takeIf { conflicts.isNotEmpty() }?.let { diff(it, new, cursor) }
            ?: return copy(text = new)
        val following = followConflicts(text, new, edit, conflicts)
        // Ids that were showing before the edit but are gone after it become dismissed, so a later
        // merge can't bring them back.
        val vanished = conflicts.map { it.id } - following.map { it.id }.toSet()
        return NoteConflicts(new, following, dismissed + vanished)
    }

    /** Clears one conflict and remembers it, so no later merge brings it back. */
    fun dismiss(id: Long) =
        copy(conflicts = conflicts.filterNot { it.id == id }, dismissed = dismissed + id)

    /**
     * The conflicts after a merge into [result]: the ones showing are moved into the merged text, the
     * stored ones from [stored] that are neither dismissed nor showing are moved there too, and the
     * merge's own new conflicts are added, before all of them are joined.
     */
    fun merged(result: MergeResult, stored: StoredNote?): NoteConflicts {
        val showing = conflicts.map { it.id }.toSet()
        // A null stored note adds nothing. Stored conflicts that were dismissed stay out, and ones
        // already showing are skipped so no id is carried twice.
        val fromStore = stored?.conflicts.orEmpty()
            .filter { it.id !in dismissed && it.id !in showing }
        // Each set is moved from the text it was placed in: showing ones from this note's text,
        // stored ones from the stored text.
        val carried = moveConflicts(text, result.text, conflicts) +
            moveConflicts(stored?.text.orEmpty(), result.text, fromStore) +
            result.newConflicts()
        return NoteConflicts(result.text, carried, dismissed).joined()
    }

    /** Joins the conflicts; the ids that disappear in the join count as dismissed. */
    fun joined(): NoteConflicts {
        val joined = joinConflicts(conflicts)
        // If the join keeps only id 1 out of 1, 2 and 3, then ids 2 and 3 become dismissed.
        val merged = conflicts.map { it.id } - joined.map { it.id }.toSet()
        return NoteConflicts(text, joined, dismissed + merged)
    }
}
