/*
 * Checks the SQLite drawing store from openInkStore against real files in a temporary folder.
 * withStore opens a fresh store for each step and closes it even when the step fails. Every read
 * therefore crosses a close and reopen, and cleanUp deletes the whole folder after each test. The
 * tests cover saving bins with their sync state, replacing every bin, and setting a damaged ink.db
 * aside for a new one.
 */
package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Cell
import dev.staticvar.nearleaf.ink.StrokeId
import java.io.File
import java.sql.SQLException
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class InkStoreTest {
    private val dir = createTempDirectory("ink-store").toFile()
    /**
     * The ink folder does not exist at first, so opening the store has to create it.
     */
    private val folder = File(dir, "ink")

    @AfterTest
    fun cleanUp() {
        dir.deleteRecursively()
    }

    /**
     * runBlocking makes the suspend block a plain call, and the finally closes the store even
     * after a failed load.
     */
    private fun <T> withStore(block: suspend (InkStore) -> T): T {
        val store = openInkStore(folder, Dispatchers.IO)
        try {
            return runBlocking { block(store) }
        } finally {
            store.close()
        }
    }

    /**
     * Every test bin shares the cell (-1, 2), the string me and true; only the id, body and sync
     * vary.
     */
    private fun bin(id: String, body: ByteArray, sync: BinSync = BinSync()) =
        StoredBin(BinId(id), "me", Cell(-1, 2), body, true, sync)

    @Test
    fun binsAndSyncStateAreReadBackAfterReopening() {
        // A linked set keeps 258 before -5, and these ids lie outside a single unsigned byte.
        val ids = linkedSetOf(StrokeId(258), StrokeId(-5))
        // The sync has a base, a pending push and the dirty flag, so each part is read back.
        val sync = BinSync(BinBase("r1", 9, ids), BinPush("r2", setOf(StrokeId(7)), byteArrayOf(4, 5)), dirty = true)
        // Every field of the state is set, including a pending compaction restart.
        val state = InkSyncState("a", StoredGeneration("g1", 3, 5), 9, PendingRestart.Compaction("r3", "g2", 8))
        withStore { it.save(listOf(bin("b1", byteArrayOf(1, 2, 3), sync), bin("b2", byteArrayOf(9))), state) }
        // A null state leaves the stored one as it was.
        withStore { it.save(listOf(bin("b2", byteArrayOf(8))), null) }

        // b1 from the first save is still there, and b2 now holds body 8 with default sync.
        val stored = withStore { it.load() }
        assertEquals(state, stored.sync)
        // Sorting by id fixes the order, so the test does not rely on load's order.
        val (first, second) = stored.bins.sortedBy { it.id.value }
        assertEquals(BinId("b1"), first.id)
        assertEquals(Cell(-1, 2), first.cell)
        assertContentEquals(byteArrayOf(1, 2, 3), first.body)
        assertEquals(sync.base, first.sync.base)
        assertEquals(setOf(StrokeId(7)), first.sync.pending?.strokeIds)
        assertContentEquals(byteArrayOf(4, 5), first.sync.pending?.body)
        assertTrue(first.sync.dirty)
        assertContentEquals(byteArrayOf(8), second.body)
        assertEquals(BinSync(), second.sync)
    }

    @Test
    fun replaceKeepsOnlyTheNewBinsAndShrinksTheFile() {
        val file = File(folder, "ink.db")
        // 600000 bytes make the file large enough for a shrink to show.
        withStore { it.save(listOf(bin("big", ByteArray(600_000) { i -> i.toByte() })), InkSyncState(cursor = 4)) }
        val full = file.length()
        val state = InkSyncState("a", restart = PendingRestart.Clear("r", "g"))
        withStore { it.replace(listOf(bin("small", byteArrayOf(1))), state) }

        val stored = withStore { it.load() }
        assertEquals(listOf(BinId("small")), stored.bins.map { it.id })
        assertEquals(state, stored.sync)
        // Deleting rows alone need not give space back, so the check is that the file ends below
        // half its earlier size.
        assertTrue(file.length() < full / 2, "${file.length()} of $full")
    }

    @Test
    fun aDamagedDatabaseIsSetAsideForAFreshOne() {
        folder.mkdirs()
        // 4096 bytes of the letter x are not a SQLite file, so loading fails.
        File(folder, "ink.db").writeBytes(ByteArray(4096) { 'x'.code.toByte() })
        // This older copy must be overwritten, as the 4096-byte check below shows.
        File(folder, "ink.broken.db").writeText("an older copy")

        val error = assertFailsWith<Exception> { withStore { it.load() } }
        // The whole cause chain is searched, and masking with 0xFF keeps the primary SQLite code
        // of an extended one, so it can match 11 or 26.
        assertTrue(error.causes.any { it is SQLException && (it.errorCode and 0xFF) in DAMAGED_CODES }, "$error")

        // setAside runs on a store that has not read the database.
        withStore { it.setAside() }
        assertFalse(File(folder, "ink.db").exists())
        assertEquals(4096, File(folder, "ink.broken.db").length())
        // After the move, a new empty database opens in its place.
        assertEquals(emptyList(), withStore { it.load() }.bins)
        // A store that has been opened cannot be set aside.
        assertFailsWith<IllegalStateException> { withStore { it.load(); it.setAside() } }
    }
}
