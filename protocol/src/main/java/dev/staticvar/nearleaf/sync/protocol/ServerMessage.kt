package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A server-to-client protocol message. */
@Serializable
sealed interface ServerMessage {
    /** The server's supported [oldest]..[newest] protocol version window. */
    @Serializable @SerialName("versions") data class Versions(val oldest: Int, val newest: Int) : ServerMessage

    /** Accepted: the revision was stored, with its [cursor]. */
    @Serializable @SerialName("accepted") data class Accepted(val noteId: NoteId, val revisionId: RevisionId, val cursor: SyncCursor) : ServerMessage

    /** Conflict: [currentHead] is the server's current head for the note. */
    @Serializable @SerialName("conflict") data class Conflict(val currentHead: RevisionEnvelope) : ServerMessage

    /** A batch of revisions from a cursor. */
    @Serializable @SerialName("revisions") data class Revisions(val revisions: List<CursorRevision>, val nextCursor: SyncCursor, val moreAvailable: Boolean) : ServerMessage

    /** A single head (cursor-carrying). */
    @Serializable @SerialName("head") data class Head(val entry: CursorRevision) : ServerMessage

    /** An error with its [code]. */
    @Serializable @SerialName("error") data class Error(val code: ProtocolErrorCode) : ServerMessage

    /** The pro flag. */
    @Serializable @SerialName("pro") data class Pro(val active: Boolean) : ServerMessage
}
