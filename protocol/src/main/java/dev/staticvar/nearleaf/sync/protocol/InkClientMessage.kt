/*
 * Defines the messages a client sends to the server as one sealed, serializable hierarchy.
 * kotlinx.serialization picks the concrete class from each SerialName tag, so every tag must stay
 * unique and unchanged for the other side to decode it.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ink client→server messages.
 */
@Serializable
sealed interface InkClientMessage {

    @Serializable
    @SerialName("hello")
    data class Hello(
        val protocolVersion: Int,
        val lastCursor: SyncCursor,
    ) : InkClientMessage

    @Serializable
    @SerialName("push")
    data class Push(
        val generation: GenerationId,
        val bin: BinRevision,
    ) : InkClientMessage

    @Serializable
    @SerialName("pull")
    data class Pull(
        val sinceCursor: SyncCursor,
    ) : InkClientMessage

    /**
     * Clear names both the current generation and the new one in a single message, alongside the
     * revision.
     */
    @Serializable
    @SerialName("clear")
    data class Clear(
        val revisionId: RevisionId,
        val generation: GenerationId,
        val newGeneration: GenerationId,
    ) : InkClientMessage

    /**
     * Compact carries the same fields as Clear, plus the ifCursor cursor.
     */
    @Serializable
    @SerialName("compact")
    data class Compact(
        val revisionId: RevisionId,
        val generation: GenerationId,
        val newGeneration: GenerationId,
        val ifCursor: SyncCursor,
    ) : InkClientMessage
}
