/*
 * Persists one note, its conflict spans and the note sync state in a SQLDelight database whose
 * driver opens on first use. Reads and writes run on the given dispatcher. Note writes go through
 * a compare-and-set transaction that rejects the write when the stored content no longer matches
 * what the caller expected. `saveMerge` also writes the sync state in that same transaction, so
 * the note and the sync state commit or roll back together.
 */
package dev.staticvar.nearleaf.storage

import app.cash.sqldelight.db.SqlDriver
import dev.staticvar.nearleaf.storage.database.NoteDatabase
import dev.staticvar.nearleaf.text.Conflict
import dev.staticvar.nearleaf.text.TextSpan
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class SqlNoteStore(
    openDriver: () -> SqlDriver,
    private val dispatcher: CoroutineDispatcher,
) : NoteStore {
    /**
     * `close` checks this lazy value, so the driver opens only when the database is first used.
     */
    private val driver = lazy(openDriver)
    private val database by lazy { NoteDatabase(driver.value) }

    override suspend fun load(): StoredNote? = withContext(dispatcher) {
        database.transactionWithResult {
            // Reading conflicts in the same transaction as the text keeps the two consistent with
            // each other.
            val conflicts = loadConflicts()
            database.noteQueries.load { text, updatedAt ->
                StoredNote(
                    text = text,
                    updatedAt = Instant.fromEpochMilliseconds(updatedAt),
                    conflicts = conflicts,
                )
            }.executeAsOneOrNull()
        }
    }

    private fun loadConflicts(): List<Conflict> = database.conflictQueries
        .load { id, start, end ->
            Conflict(id = id, span = TextSpan(start.toInt(), end.toInt()))
        }
        .executeAsList()

    override suspend fun save(
        expected: NoteContent,
        note: StoredNote,
    ): Boolean = withContext(dispatcher) {
        saveOver(expected, note) {}
    }

    override suspend fun loadSync(): SyncState = withContext(dispatcher) {
        database.syncStateQueries.load { cursor, baseId, baseText, pendingId, pendingText, account ->
            SyncState(
                cursor = cursor,
                base = revisionText(baseId, baseText),
                pending = revisionText(pendingId, pendingText),
                account = account,
            )
        }.executeAsOneOrNull() ?: SyncState()
    }

    override suspend fun saveSync(state: SyncState) {
        withContext(dispatcher) {
            writeSync(state)
        }
    }

    override suspend fun saveMerge(
        expected: NoteContent,
        note: StoredNote,
        state: SyncState,
    ): Boolean = withContext(dispatcher) {
        saveOver(expected, note) {
            writeSync(state)
        }
    }

    override fun close() {
        // A store that was never used closes without opening a driver first.
        if (driver.isInitialized()) driver.value.close()
    }

    // Within one transaction: compares the stored text and conflicts with
    // `expected` and rolls back with false on a mismatch; otherwise writes
    // `note`, replaces the conflicts and runs `alongside`.
    private fun saveOver(
        expected: NoteContent,
        note: StoredNote,
        alongside: () -> Unit,
    ): Boolean = database.transactionWithResult {
        // A missing note row compares as empty text.
        val text = database.noteQueries.load { stored, _ -> stored }.executeAsOneOrNull().orEmpty()
        val conflicts = loadConflicts()
        // Conflicts are compared as a set, so their stored order does not matter.
        if (NoteContent(text, conflicts.toSet()) != expected) rollback(false)
        database.noteQueries.save(note.text, note.updatedAt.toEpochMilliseconds())
        // Conflicts are replaced wholesale, so any conflict absent from `note` is dropped.
        database.conflictQueries.clear()
        for (conflict in note.conflicts) {
            database.conflictQueries.save(conflict.id, conflict.span.start.toLong(), conflict.span.end.toLong())
        }
        alongside()
        true
    }

    private fun writeSync(state: SyncState) {
        database.syncStateQueries.save(
            state.cursor,
            state.base?.revisionId,
            state.base?.text,
            state.pending?.revisionId,
            state.pending?.text,
            state.account,
        )
    }
}
