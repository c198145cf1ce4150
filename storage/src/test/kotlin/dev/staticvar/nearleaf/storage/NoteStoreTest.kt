/*
 * Checks the SQLite note store from openNoteStore, reopening it for each step through withStore so
 * that values are read back from disk. save and saveMerge take the content the caller expects to
 * be stored. When it does not match they return false and write nothing, and saveMerge also stores
 * sync state in the same call.
 */
package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.text.Conflict
import dev.staticvar.nearleaf.text.TextSpan
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class NoteStoreTest {
    private val dir = createTempDirectory("note-store").toFile()
    /**
     * The notes folder does not exist yet, so opening must create it.
     */
    private val file = File(dir, "notes/note.db")

    @AfterTest
    fun cleanUp() {
        dir.deleteRecursively()
    }

    private fun <T> withStore(block: suspend (NoteStore) -> T): T {
        val store = openNoteStore(file, Dispatchers.IO)
        try {
            return runBlocking { block(store) }
        } finally {
            store.close()
        }
    }

    /**
     * The spans cover milk (0 to 4) and eggs (6 to 10) in the text.
     */
    private val note = StoredNote(
        text = "milk, eggs",
        updatedAt = Instant.fromEpochMilliseconds(1_765_000_000_000),
        conflicts = listOf(Conflict(1, TextSpan(0, 4)), Conflict(2, TextSpan(6, 10))),
    )

    @Test
    fun noteSyncStateAndConflictsAreReadBackAfterReopening() {
        // base and pending each pair a revision id with that revision's text.
        val sync = SyncState(cursor = 7, base = RevisionText("r1", "milk"), pending = RevisionText("r2", "milk, eggs"), account = "a")
        withStore { store ->
            assertTrue(store.save(NoteContent(), note))
            store.saveSync(sync)
        }

        withStore { store ->
            assertEquals(note, store.load())
            assertEquals(sync, store.loadSync())
        }
    }

    @Test
    fun savesOverAnotherContentAreRefusedAndWriteNothing() {
        withStore { store ->
            assertTrue(store.save(NoteContent(), note))
            // The text matches but the empty conflict set does not, so this content is stale.
            val stale = NoteContent("milk, eggs", emptySet())
            val next = note.copy(text = "bread", conflicts = emptyList())
            assertFalse(store.save(stale, next))
            // The refused merge also leaves the sync state unwritten, as loadSync shows below.
            assertFalse(store.saveMerge(stale, next, SyncState(cursor = 3)))
            assertEquals(note, store.load())
            assertEquals(SyncState(), store.loadSync())

            // The stored conflicts compare as a set, whatever their order.
            val current = NoteContent(note.text, note.conflicts.reversed().toSet())
            assertTrue(store.saveMerge(current, next, SyncState(cursor = 3)))
            assertEquals(next, store.load())
            // A successful saveMerge writes the note and the sync state together.
            assertEquals(SyncState(cursor = 3), store.loadSync())
        }
    }
}
