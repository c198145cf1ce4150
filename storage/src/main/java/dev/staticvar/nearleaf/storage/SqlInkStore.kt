package dev.staticvar.nearleaf.storage

import app.cash.sqldelight.db.SqlDriver
import dev.staticvar.nearleaf.storage.ink.database.InkDatabase
import dev.staticvar.nearleaf.storage.ink.database.Ink_bin
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * [InkStore] backed by SQLDelight. The driver is opened lazily on first use, and all database work
 * runs on [dispatcher].
 *
 * After every save the file is vacuumed once enough pages sit on the freelist, followed by a
 * truncating WAL checkpoint.
 */
internal class SqlInkStore(
    openDriver: () -> SqlDriver,
    private val dispatcher: CoroutineDispatcher,
    private val moveAside: () -> Unit
) : InkStore {
    private val driver = lazy(openDriver)

    // Built on first use rather than eagerly, so constructing the store does not open the driver.
    private val database by lazy { InkDatabase(driver.value) }

    override suspend fun setAside() = withContext(dispatcher) {
        // The check holds even after close(), because a lazy stays initialized once opened, so a
        // store that has ever been used can never be set aside.
        check(!driver.isInitialized()) { "An open store cannot be set aside." }
        moveAside()
    }

    override suspend fun load(): StoredDrawing = withContext(dispatcher) {
        // One transaction, so the rows and the meta row are one snapshot.
        database.transactionWithResult {
            StoredDrawing(
                bins = database.inkBinQueries.all().executeAsList().map(::storedBin),
                sync = loadSync()
            )
        }
    }

    override suspend fun save(bins: Collection<StoredBin>, sync: InkSyncState?) = withContext(dispatcher) {
        database.transaction {
            bins.forEach(::write)
            // A null sync leaves the stored sync row as it was and writes only the bins.
            sync?.let(::writeSync)
        }
        // Runs after the transaction has committed, since SQLite refuses to VACUUM inside an open
        // transaction.
        shrinkWhenFree()
    }

    override suspend fun replace(bins: Collection<StoredBin>, sync: InkSyncState) = withContext(dispatcher) {
        // Clearing and filling must commit together, so a failure in between never leaves a drawing with no bins.
        database.transaction {
            // An empty bins collection still clears the table, leaving only the new sync row.
            database.inkBinQueries.clear()
            bins.forEach(::write)
            writeSync(sync)
        }
        shrinkWhenFree()
    }

    override fun close() {
        // The driver was never opened if the store was never used; only an opened driver has anything to close.
        if (driver.isInitialized()) {
            driver.value.close()
        }
    }

    private fun loadSync(): InkSyncState = database.inkSyncQueries.load { account, generationId, startCursor, clearCursor, cursor, revisionId, newGeneration, ifCursor ->
        InkSyncState(
            account,
            generation(generationId, startCursor, clearCursor),
            cursor,
            restart(revisionId, newGeneration, ifCursor)
        )
    }.executeAsOneOrNull() ?: InkSyncState()

    private fun shrinkWhenFree() {
        // Deleted rows only move pages to the freelist, so the file is compacted once 256 KiB are free.
        val connection = driver.value
        // For example, 64 free pages of 4096 bytes give 262,144 bytes, which just reaches the
        // threshold.
        val freed = connection.pragma("freelist_count") * connection.pragma("page_size")
        if (freed >= 262_144L) {
            connection.execute(null, "VACUUM", 0)
            // A `VACUUM` writes its pages through the WAL; the truncating checkpoint folds them back and empties the WAL file.
            connection.pragma("wal_checkpoint(TRUNCATE)")
        }
    }

    private fun write(bin: StoredBin) {
        val base = bin.sync.base
        val pending = bin.sync.pending
        database.inkBinQueries.save(
            id = bin.id.value,
            owner = bin.owner,
            cell_x = bin.cell.x.toLong(),
            cell_y = bin.cell.y.toLong(),
            body = bin.body,
            readable = bin.readable.toLong(),
            base_revision_id = base?.revisionId,
            base_cursor = base?.cursor,
            base_ids = base?.strokeIds?.let(::idBytes),
            pending_revision_id = pending?.revisionId,
            pending_ids = pending?.strokeIds?.let(::idBytes),
            pending_body = pending?.body,
            dirty = bin.sync.dirty.toLong()
        )
    }

    private fun writeSync(state: InkSyncState) {
        val restart = state.restart
        val generation = state.generation
        database.inkSyncQueries.save(
            state.account,
            generation?.id,
            generation?.startCursor,
            generation?.clearCursor,
            state.cursor,
            restart?.revisionId,
            restart?.newGeneration,
            (restart as? PendingRestart.Compaction)?.ifCursor
        )
    }
}
