package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.BinProblem
import dev.staticvar.nearleaf.ink.Board
import dev.staticvar.nearleaf.ink.InkCodec
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.storage.StoredBin

/**
 * A board of bins decoded from storage, and whether the stored bins have
 * been loaded into it.
 */
class DecodedBoard(val board: Board, loaded: Boolean) {
    var loaded: Boolean = loaded
        private set

    /** The board's bin for [stored], decoded and added when it is missing. */
    suspend fun bin(stored: StoredBin): Bin = board.get(stored.id) ?: decoded(stored).also { board.put(it) }

    /** Fills the board from [saved], once. */
    suspend fun load(saved: Collection<StoredBin>) {
        if (loaded) return
        fill(saved)
        // Set only after fill returns, so a failed fill leaves the board unloaded and a later load
        // tries again.
        loaded = true
    }

    /** Empties the board, forgets its history and marks it unloaded. */
    fun unload() {
        loaded = false
        board.forgetHistory()
        board.restart(listOf())
    }

    /** Empties the board when nothing has been loaded. */
    fun settle() {
        if (!loaded) board.restart(listOf())
    }

    /**
     * Adopts [strokes] into the board, filling it from [saved] first when
     * there are strokes and nothing has been loaded.
     */
    suspend fun adopt(strokes: List<Stroke>, saved: Collection<StoredBin>): Set<BinId> {
        // Filling here does not set loaded, so a later load fills again, reusing these bins.
        if (strokes.isNotEmpty() && !loaded) fill(saved)
        return board.adopt(strokes)
    }

    private suspend fun fill(saved: Collection<StoredBin>) {
        // Snapshot the current bins before restart empties the board, so fill can reuse them
        // instead of decoding them again.
        val unpacked = board.all.associateBy { it.id }
        board.restart(listOf())
        // Bins already on the board are reused; only the rest are decoded.
        for (bin in saved) board.put(unpacked[bin.id] ?: decoded(bin))
    }
}

/** Decodes [stored] into a bin; an unreadable one gets sealed content. */
internal suspend fun decoded(stored: StoredBin): Bin = Bin(
    id = stored.id,
    owner = stored.owner,
    cell = stored.cell,
    content = if (stored.readable) InkCodec.unpack(stored.body) else BinContent.Unreadable(BinProblem.SEALED),
)
