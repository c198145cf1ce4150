package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Messages a client sends to the sync server.
@Serializable
sealed interface ClientMessage {

    // Opens a session with the protocol version and the client's last known cursor.
    @Serializable @SerialName("hello")
    data class Hello(
        val protocolVersion: Int,
        @Serializable(with = SyncCursorSerializer::class)
        val lastCursor: SyncCursor,
    ) : ClientMessage

    // Uploads a new revision.
    @Serializable @SerialName("push")
    data class Push(val revision: RevisionEnvelope) : ClientMessage

    // Asks for revisions after [sinceCursor]; [limit] caps the batch.
    @Serializable @SerialName("pull")
    data class Pull(
        @Serializable(with = SyncCursorSerializer::class)
        val sinceCursor: SyncCursor,
        val limit: Int,
    ) : ClientMessage
}
