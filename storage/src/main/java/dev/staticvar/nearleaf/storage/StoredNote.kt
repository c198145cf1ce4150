package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.text.Conflict
import kotlin.time.Instant

/**
 * Everything stored locally for the note: its text, when it was last
 * updated, and its conflicts.
 */
public data class StoredNote(
    val text: String,
    val updatedAt: Instant,
    val conflicts: List<Conflict>,
)
