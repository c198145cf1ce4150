/*
 * Pairs a bin revision with a sync cursor, encoding the cursor through SyncCursorSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

@Serializable
data class CursorBin(
    val bin: BinRevision,
    @Serializable(with = SyncCursorSerializer::class) val cursor: SyncCursor,
)
