package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.BinProblem
import dev.staticvar.nearleaf.ink.Board
import dev.staticvar.nearleaf.ink.Cell
import dev.staticvar.nearleaf.ink.InkCodec
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.ink.deflateRaw
import dev.staticvar.nearleaf.ink.mergeStrokes
import dev.staticvar.nearleaf.storage.BinBase
import dev.staticvar.nearleaf.storage.BinPush
import dev.staticvar.nearleaf.storage.BinSync
import dev.staticvar.nearleaf.storage.InkStore
import dev.staticvar.nearleaf.storage.InkSyncState
import dev.staticvar.nearleaf.storage.StoredBin
import dev.staticvar.nearleaf.sync.protocol.CursorBin

/** Decode the stored bin with this id. */
public suspend fun DrawingModel.bin(id: BinId): Bin = decoded.bin(bins.getValue(id))

/**
 * The strokes in [stored] that its base does not already have.
 */
internal suspend fun DrawingModel.addedTo(stored: StoredBin): List<Stroke> =
    bin(stored.id).strokes.filter { it.id !in stored.baseIds }

// A copy of this bin with its sync state replaced.
public fun StoredBin.with(sync: BinSync): StoredBin = StoredBin(id, owner, cell, body, readable, sync)

/**
 * A bin with no base has an empty set, so every stroke in it counts as added.
 */
internal val StoredBin.baseIds: Set<StrokeId>
    get() = sync.base?.strokeIds ?: emptySet()

/**
 * LinkedHashSet keeps the strokes' order, and a repeated id appears only once.
 */
internal fun List<Stroke>.ids(): Set<StrokeId> = mapTo(LinkedHashSet()) { it.id }

// The cell holding the stroke's first point.
internal fun Stroke.cell(): Cell = Cell.of(x(0), y(0))

/**
 * One drawing: the decoded board, its stored bins and the sync state.
 */
class DrawingModel(
    private val store: InkStore,
    val decoded: DecodedBoard,
    stored: List<StoredBin>,
    var state: InkSyncState,
    private val broken: MutableSet<BinId>,
) {
    private val saved = mutableMapOf<BinId, StoredBin>()
    private val changed = mutableSetOf<BinId>()
    private var replaced = false
    private var savedState = state
    private var boardChanged = false

    /** Set by callers when the history is cleared; reset by [forgetSync]. */
    var historyClearedAt = 0L

    /** Bins changed by sync or a restart rather than by local drawing. */
    val syncChanged = mutableSetOf<BinId>()

    var pendingBin: BinId? = null
        private set

    init {
        for (bin in stored) {
            // A bin in broken is loaded as clean, so it never shows in dirtyBins and is never
            // pushed while unreadable.
            saved[bin.id] = if (bin.id in broken) bin.with(bin.sync.copy(dirty = false)) else bin
            // Only one push is tracked; if several stored bins have one pending, the last one read
            // wins.
            if (bin.sync.pending != null) pendingBin = bin.id
        }
    }

    val board: Board get() = decoded.board

    val bins: Map<BinId, StoredBin> get() = saved

    val dirtyBins: List<BinId> get() = saved.values.filter { it.sync.dirty }.map { it.id }

    /** Strokes added locally to bins that are dirty or still waiting for a push result. */
    suspend fun neverAccepted(): List<Stroke> =
        saved.values.filter { it.sync.dirty || it.sync.pending != null }.flatMap { addedTo(it) }

    /**
     * True only when every bin is clean, readable and has no base strokes, no push is
     * pending, and no strokes were erased in the board's history.
     */
    val canCompact: Boolean
        get() = saved.isNotEmpty() && pendingBin == null && saved.values.all {
            !it.sync.dirty && it.id !in broken && it.baseIds.isEmpty()
        } && !decoded.board.erasedInHistory

    suspend fun changedHere(ids: Set<BinId>) {
        if (ids.isNotEmpty()) boardChanged = true
        for (id in ids) {
            val bin = decoded.board.get(id) ?: error("The bin is on the board")
            val sync = saved[id]?.sync ?: BinSync()
            // Any pending or base record is kept; only the dirty flag is set.
            keep(StoredBin(id, bin.owner, bin.cell, deflateRaw(InkCodec.encode(bin.strokes)), true, sync.copy(dirty = true)))
            broken.remove(id)
        }
    }

    /** Records the push of the bin as pending and clears its dirty flag. */
    suspend fun startPush(id: BinId, revisionId: String) {
        val stored = saved.getValue(id)
        val current = bin(id)
        // The stroke ids and body are snapshotted now, since later drawing may change the bin
        // before the result arrives.
        val push = BinPush(revisionId, current.strokes.ids(), stored.body)
        keep(stored.with(stored.sync.copy(pending = push, dirty = false)))
        pendingBin = id
    }

    fun accept(cursor: Long) {
        val id = pendingBin ?: return
        val stored = saved.getValue(id)
        val push = stored.sync.pending ?: return
        // The pending snapshot becomes the base, so later merges compare against what the server
        // accepted.
        keep(stored.with(stored.sync.copy(base = BinBase(push.revisionId, cursor, push.strokeIds), pending = null)))
        pendingBin = null
    }

    fun refuse() {
        val id = pendingBin ?: return
        val stored = saved.getValue(id)
        // A refused push makes the bin dirty again so it is retried, unless it is unreadable.
        keep(stored.with(stored.sync.copy(pending = null, dirty = stored.id !in broken)))
        pendingBin = null
    }

    /** Applies a bin received from the server, merging it into a dirty local bin when both can be read. */
    suspend fun take(entry: CursorBin, opened: ByteArray?) {
        val id = BinId(entry.bin.binId.value)
        val old = saved[id]
        // Missing opened bytes are treated as a sealed, unreadable bin.
        val content = opened?.let { InkCodec.unpack(it) } ?: BinContent.Unreadable(BinProblem.SEALED)
        val remote = Remote(entry, content, old)
        boardChanged = true
        val changedBin = old?.takeIf { it.sync.dirty }

        // A merge needs both readable remote strokes and the opened bytes; otherwise the remote
        // bin replaces the local one.
        if (changedBin != null && content is BinContent.Readable && opened != null) {
            merge(remote, changedBin, content.strokes, opened)
            return
        }

        // Local strokes are collected before put overwrites the board bin, then adopted into other
        // bins so they are not lost.
        val added = if (changedBin != null) addedTo(changedBin) else emptyList()
        decoded.board.put(remote.bin)
        keep(remote.stored(opened ?: entry.bin.ciphertext.toByteArray(), opened != null))
        if (content is BinContent.Readable) broken.remove(remote.id) else broken.add(remote.id)
        val moved = decoded.adopt(added, saved.values)
        changedHere(moved)
        syncChanged.addAll(moved)
    }

    /** The bin stays dirty when the merged strokes differ from the remote revision. */
    private suspend fun merge(remote: Remote, old: StoredBin, strokes: List<Stroke>, opened: ByteArray) {
        val local = bin(old.id).strokes
        val merged = mergeStrokes(old.baseIds, local, strokes)
        // When the merge adds nothing beyond the remote revision, the opened remote body is stored
        // unchanged and the bin is clean.
        val differs = merged.ids() != remote.base.strokeIds
        decoded.board.put(Bin(old.id, remote.owner, remote.cell, BinContent.Readable(merged)))
        val body = if (differs) deflateRaw(InkCodec.encode(merged)) else opened
        keep(remote.stored(body, true).with(BinSync(remote.base, dirty = differs)))
        broken.remove(old.id)
        if (differs) syncChanged.add(old.id)
    }

    /**
     * Resets the board to only the given strokes, optionally forgetting its history.
     * All sync records are dropped and every resulting bin is marked as changed.
     */
    suspend fun restart(kept: List<Stroke>, forget: Boolean) {
        if (forget) decoded.board.forgetHistory()
        val ids = decoded.board.restart(kept)
        saved.clear()
        broken.clear()
        changed.clear()
        pendingBin = null
        replaced = true
        boardChanged = true
        syncChanged.clear()
        syncChanged.addAll(ids)
        changedHere(ids)
    }

    /** Keeps the readable bins but drops their sync records, marking them dirty for the new account. */
    fun forgetSync(account: String) {
        // Unreadable bins are dropped; board bins are read before the board is emptied.
        val kept = saved.values.filter { it.id !in broken }
        val bins = kept.mapNotNull { decoded.board.get(it.id) }
        decoded.board.restart(emptyList())
        for (bin in bins) decoded.board.put(bin)
        saved.clear()
        broken.clear()
        changed.clear()
        pendingBin = null
        replaced = true
        boardChanged = true
        syncChanged.clear()
        for (bin in kept) keep(bin.with(BinSync(dirty = true)))
        state = InkSyncState(account)
        historyClearedAt = 0L
    }

    /** Saves what changed since the last save, or everything after a reset. Returns whether the board changed. */
    suspend fun flush(): Boolean {
        when {
            // After restart or forgetSync the saved map was cleared, so the whole store is
            // replaced; an incremental save would leave stale records behind.
            replaced -> store.replace(saved.values.toList(), state)
            // A state change alone still triggers a save, even with no changed bins.
            changed.isNotEmpty() || state != savedState -> store.save(changed.map { saved.getValue(it) }, state)
        }
        // Read before the reset below, so the caller learns whether this flush covered any board
        // change.
        val shown = boardChanged
        replaced = false
        boardChanged = false
        changed.clear()
        savedState = state
        return shown
    }

    private fun keep(bin: StoredBin) {
        saved[bin.id] = bin
        changed.add(bin.id)
    }
}
