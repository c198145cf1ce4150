package dev.staticvar.nearleaf.storage

/**
 * The store every character save goes through.
 */
interface NoteStore {
    /** The stored character state, or `null` when nothing has been saved yet. */
    suspend fun load(): StoredNote?

    /**
     * Replace what is stored with [note], but only while the store still holds [expected].
     * Returns whether the save was applied.
     */
    suspend fun save(expected: NoteContent, note: StoredNote): Boolean

    /** The stored character sync state, or `null` when none has been recorded. */
    suspend fun loadSync(): SyncState?

    /** Replace the stored character sync state. */
    suspend fun saveSync(sync: SyncState)

    /**
     * Write [note] and [sync] together, but only while the store still holds [expected].
     * Returns whether the save was applied.
     */
    suspend fun saveMerge(expected: NoteContent, note: StoredNote, sync: SyncState): Boolean

    /** Flush and release. */
    fun close()
}

/**
 * A null note reads as empty text with no conflicts.
 */
val StoredNote?.content: NoteContent
    get() = NoteContent(this?.text.orEmpty(), this?.conflicts.orEmpty().toSet())

internal fun revisionText(revisionId: String?, text: String?): RevisionText? =
    if (revisionId != null && text != null) RevisionText(revisionId, text) else null
