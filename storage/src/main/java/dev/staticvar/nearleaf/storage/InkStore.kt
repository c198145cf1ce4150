package dev.staticvar.nearleaf.storage

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Cell
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.storage.ink.database.Ink_bin
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The notebook's drawing and its sync state, as kept on this device.
 */
interface InkStore {
    /** The bins and the sync state together; a null [sync] keeps the stored one. */
    suspend fun save(bins: Collection<StoredBin>, sync: InkSyncState?)

    /**
     * Replace the stored drawing and sync state with [bins] and [sync].
     */
    suspend fun replace(bins: Collection<StoredBin>, sync: InkSyncState)

    /** The drawing and the state this device last recorded; empty when none has been recorded. */
    suspend fun load(): StoredDrawing

    /** Move the broken file aside, so the next open starts a fresh store in its place. */
    suspend fun setAside()

    /** Release the file. */
    fun close()
}

/**
 * The empty suffix is the database itself, taken after its journalling files; "ink.db-wal" goes to
 * "ink.broken.db-wal".
 */
private val INK_FILE_SUFFIXES = listOf("-wal", "-shm", "-journal", "")

/** An [InkStore] on the database [openDriver] opens; [moveAside] sets the damaged file aside. */
fun InkStore(
    openDriver: () -> SqlDriver,
    dispatcher: CoroutineDispatcher,
    moveAside: () -> Unit,
): InkStore = SqlInkStore(openDriver, dispatcher, moveAside)

/** Move the broken file and its journalling files aside, so the next open starts clean. */
@Suppress("ReturnCount")
internal fun InkFolder.moveInkAside() {
    /*
     * `Files.move` throws `FileAlreadyExistsException` when the target exists, so discard the copy
     * set aside earlier: this one is the newer of the two.
     */
    if (exists("ink.broken.db")) INK_FILE_SUFFIXES.forEach { suffix ->
        if (exists("ink.broken.db$suffix")) delete("ink.broken.db$suffix")
    }

    INK_FILE_SUFFIXES.forEach { suffix ->
        val from = "ink.db$suffix"
        // Journalling files that are absent are skipped, so a lone ink.db still moves.
        if (!exists(from)) return@forEach

        /*
         * A file of that name is already set aside; drop this one rather than overwrite it.
         */
        val to = "ink.broken.db$suffix"
        if (exists(to)) {
            delete(from)
            return@forEach
        }

        move(from, to)
    }
}

/** Every stroke id in the buffer, eight little-endian bytes each, in buffer order. */
internal fun strokeIds(bytes: ByteArray): Set<StrokeId> = (bytes.indices step 8).mapTo(linkedSetOf()) { start ->
    var value = 0L
    for (i in 0 until 8) {
        // The mask stops sign extension; bytes 02 01 00 00 00 00 00 00 give 258. Repeated ids
        // collapse into one set entry.
        value = value or ((bytes[start + i].toLong() and 0xffL) shl (i * 8))
    }
    StrokeId(value)
}

/** The row as a stored bin; base and pending are set only when all of their columns are. */
internal fun storedBin(row: Ink_bin): StoredBin {
    val baseRevisionId = row.base_revision_id
    val baseCursor = row.base_cursor
    val baseIds = row.base_ids
    // A partly filled base, with any column null, reads as no base at all.
    val base = if (baseRevisionId != null && baseCursor != null && baseIds != null) {
        BinBase(baseRevisionId, baseCursor, strokeIds(baseIds))
    } else {
        null
    }
    val pendingRevisionId = row.pending_revision_id
    val pendingIds = row.pending_ids
    val pendingBody = row.pending_body
    // As with base, one null column drops the whole pending push.
    val pending = if (pendingRevisionId != null && pendingIds != null && pendingBody != null) {
        BinPush(pendingRevisionId, strokeIds(pendingIds), pendingBody)
    } else {
        null
    }
    // Flags are stored as 0 or 1; any value other than 1 reads as false.
    return StoredBin(
        BinId(row.id),
        row.owner,
        Cell(row.cell_x.toInt(), row.cell_y.toInt()),
        row.body,
        row.readable == 1L,
        BinSync(base, pending, row.dirty == 1L),
    )
}

internal fun Boolean.toLong(): Long = if (this) 1L else 0L

/** Each id as eight little-endian bytes, in set order. */
internal fun idBytes(ids: Set<StrokeId>): ByteArray {
    val bytes = ByteArray(ids.size * 8)
    ids.forEachIndexed { index, id ->
        val value = id.value
        for (i in 0 until 8) {
            // Low byte first, the inverse of strokeIds: 258 becomes 02 01 then six zeros.
            bytes[index * 8 + i] = (value ushr (i * 8)).toByte()
        }
    }
    return bytes
}

/** The value of `PRAGMA [name]`, or 0 when it returns no row. */
internal fun SqlDriver.pragma(name: String): Long =
    executeQuery(null, "PRAGMA $name", { cursor ->
        QueryResult.Value(if (cursor.next().value) cursor.getLong(0) else null)
    }, 0).value ?: 0L

/**
 * Any null column means no generation was recorded.
 */
internal fun generation(id: String?, startCursor: Long?, clearCursor: Long?): StoredGeneration? =
    if (id != null && startCursor != null && clearCursor != null) {
        StoredGeneration(id, startCursor, clearCursor)
    } else {
        null
    }

/** A clear when there is no cursor to compact up to, otherwise a compaction. */
internal fun restart(revisionId: String?, newGeneration: String?, ifCursor: Long?): PendingRestart? {
    if (revisionId == null || newGeneration == null) return null
    // A missing cursor turns the restart into a clear rather than a compaction.
    return if (ifCursor == null) {
        PendingRestart.Clear(revisionId, newGeneration)
    } else {
        PendingRestart.Compaction(revisionId, newGeneration, ifCursor)
    }
}
