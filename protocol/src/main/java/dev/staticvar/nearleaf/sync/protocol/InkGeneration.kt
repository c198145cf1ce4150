package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/** Immutable generation identity and cursor boundaries. */
@Serializable
data class InkGeneration(
    @Serializable(with = GenerationIdSerializer::class) val id: GenerationId,
    @Serializable(with = SyncCursorSerializer::class) val startCursor: SyncCursor,
    @Serializable(with = SyncCursorSerializer::class) val lastClearCursor: SyncCursor,
)
