package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinContent
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Cell
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.storage.BinBase
import dev.staticvar.nearleaf.storage.BinSync
import dev.staticvar.nearleaf.storage.StoredBin
import dev.staticvar.nearleaf.sync.protocol.CursorBin

// `Remote` is a drawing someone else uploaded, as it lands: the record plus
// its bin.
//
// An incoming drawing keeps the cell an earlier copy of it already has, and
// otherwise starts where its first stroke was drawn, or at `Cell(0, 0)` when
// it has no strokes.
internal class Remote(
    entry: CursorBin,
    private val content: BinContent,
    old: StoredBin?,
) {
    /**
     * Content that isn't Readable gives no strokes, so it takes the fallback cell and an empty
     * stroke-id set.
     */
    private val strokes: List<Stroke> =
        (content as? BinContent.Readable)?.strokes.orEmpty()
    val id = BinId(entry.bin.binId.value)
    /**
     * An earlier copy's owner wins over the uploading device.
     */
    val owner = old?.owner ?: entry.bin.deviceId.value
    val cell = old?.cell
        ?: strokes.firstOrNull()?.cell()
        ?: Cell(0, 0)
    /**
     * Records the revision and cursor this copy arrived at, with the ids of the strokes it held.
     */
    val base = BinBase(entry.bin.revisionId.value, entry.cursor.value, strokes.ids())

    // The drawing as a `Bin`.
    val bin: Bin
        get() = Bin(id, owner, cell, content)

    // The whole record, base included.
    fun stored(body: ByteArray, readable: Boolean) =
        StoredBin(id, owner, cell, body, readable, BinSync(base))
}
