package dev.staticvar.nearleaf.storage

import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.ink.Cell

/**
 * A bin as stored locally: its cell, its body, whether it is [readable],
 * and its sync state.
 */
public class StoredBin(
    public val id: BinId,
    public val owner: String,
    public val cell: Cell,
    public val body: ByteArray,
    public val readable: Boolean,
    public val sync: BinSync,
)
