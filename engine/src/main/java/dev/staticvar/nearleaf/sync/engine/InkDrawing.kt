package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Board
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.storage.InkStore
import dev.staticvar.nearleaf.storage.InkSyncState
import dev.whyoleg.cryptography.random.CryptographyRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.io.encoding.Base64

/** The single owner this device's ink is written as. */
public val LOCAL_OWNER: String = "local"

/**
 * A fresh drawing id: 16 random bytes, encoded in the URL-safe base64 alphabet without padding.
 */
public fun randomId(): String =
    Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT).encode(CryptographyRandom.nextBytes(16))

/** The model's strokes and undo state, or null while it is not loaded yet. */
private fun drawn(model: DrawingModel): Drawn? =
    if (model.decoded.loaded) Drawn(model.board.all.toList(), model.board.canUndo) else null

/**
 * The one live copy of a drawing's board and the one writer of its bins and sync record.
 *
 * Every change reaches the model through one lock.
 */
class InkDrawing private constructor(
    private val model: DrawingModel,
) {
    /**
     * Mutex is not reentrant, so a change passed to sync must never call sync, load or unload, or
     * it deadlocks.
     */
    private val lock = Mutex()

    /** Null while the board is unloaded. */
    private val shown = MutableStateFlow<Drawn?>(drawn(model))

    /** True after a save failed, until the next one succeeds. */
    private val failed = MutableStateFlow(false)

    /** Signalled after each local edit; conflated. */
    internal val localChanges = Channel<Unit>(Channel.CONFLATED)

    val drawn: StateFlow<Drawn?> = shown

    val saveFailed: StateFlow<Boolean> = failed

    suspend fun draw(strokes: List<Stroke>) = local { draw(strokes) }

    suspend fun erase(ids: Set<StrokeId>) = local { erase(ids) }

    suspend fun undo() = local { undo() }

    /** Decodes the board from its bins and shows it, if [held] still holds under the lock. */
    suspend fun load(held: () -> Boolean) = lock.withLock {
        // The condition is checked under the lock, so a load that lost a race with an unload does
        // nothing.
        if (held()) {
            model.decoded.load(model.bins.values)
            shown.value = drawn(model)
        }
    }

    /** Drops the decoded board, if [released] still holds under the lock. */
    suspend fun unload(released: () -> Boolean) = lock.withLock {
        if (released()) {
            model.decoded.unload()
            shown.value = null
        }
    }

    /** Forgets the undo history. */
    suspend fun endHistory() {
        sync { board.forgetHistory() }
        localChanges.trySend(Unit)
    }

    /** Restarts the board empty and resets the sync state, keeping only the account. */
    suspend fun clearHere() = sync {
        restart(emptyList(), true)
        state = InkSyncState(state.account)
    }

    /**
     * Runs [change] on the model under the lock, then flushes it.
     *
     * The decoded board is settled afterwards, whether the change succeeded or threw.
     */
    internal suspend fun <T> sync(change: suspend DrawingModel.() -> T): T = lock.withLock {
        // Once started, a change and its flush are not interrupted by cancellation.
        withContext(NonCancellable) {
            try {
                val result = model.change()
                val flushed = try {
                    model.flush()
                } catch (e: Throwable) {
                    // A failed save is reported and the board redrawn; cancellation is not a failure.
                    if (e !is CancellationException) {
                        // Stays true until a later sync completes, which clears it.
                        failed.value = true
                        shown.value = drawn(model)
                    }
                    throw e
                }
                // Redraw after a flush that wrote, or when the shown undo state is out of date.
                val before = shown.value
                // Redraws when the flush wrote, or when the board is loaded and nothing is shown
                // yet or the shown canUndo differs from the board's, so undo-only changes still
                // refresh.
                if (flushed || model.decoded.loaded && !(before != null && model.board.canUndo == before.canUndo)) {
                    shown.value = drawn(model)
                }
                failed.value = false
                result
            } finally {
                // Runs even when the change or the flush throws, so the decoded board is always
                // settled before the lock is released.
                model.decoded.settle()
            }
        }
    }

    private suspend fun local(change: Board.() -> Set<BinId>) {
        sync {
            if (!decoded.loaded) {
                throw IllegalStateException("Edits need the board loaded.")
            }
            changedHere(board.change())
        }
        // Sent only when the edit and its flush succeeded, and after the lock is released; on a
        // conflated channel trySend never suspends.
        localChanges.trySend(Unit)
    }

    companion object {
        /** Reads the stored drawing and decodes each of its bins, putting them on the board if [loaded]. */
        suspend fun open(
            store: InkStore,
            newBinId: () -> BinId = { BinId(randomId()) },
            newStrokeId: () -> StrokeId = { StrokeId(CryptographyRandom.nextLong()) },
            /** Whether the board starts decoded. */
            loaded: Boolean,
        ): InkDrawing {
            val stored = store.load()
            val board = Board(LOCAL_OWNER, newBinId, newStrokeId)
            // Bins whose content can't be read.
            val broken = HashSet<BinId>()
            for (record in stored.bins) {
                val bin = decoded(record)
                if (bin.content !is BinContent.Readable) {
                    broken += record.id
                }
                // Unreadable bins are still put on the board; they are only also recorded as
                // broken.
                if (loaded) board.put(bin)
            }
            val model = DrawingModel(store, DecodedBoard(board, loaded), stored.bins, stored.sync, broken)
            return InkDrawing(model)
        }
    }
}
