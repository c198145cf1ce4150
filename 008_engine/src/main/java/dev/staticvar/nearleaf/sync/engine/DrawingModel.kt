package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.Bin
import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Cell
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.storage.BinSync
import dev.staticvar.nearleaf.storage.StoredBin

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
