/*
 * Pairs a revision envelope with its sync cursor, encoding the cursor through
 * SyncCursorSerializer.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

@Serializable
data class CursorRevision(
    val revision: RevisionEnvelope,
    @Serializable(with = SyncCursorSerializer::class) val cursor: SyncCursor,
)
