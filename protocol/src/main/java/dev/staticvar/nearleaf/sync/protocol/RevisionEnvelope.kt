package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/** The encrypted unit a device stores. */
@Serializable
data class RevisionEnvelope(
    /** Note identity. */
    val noteId: NoteId,
    /** Revision identity. */
    val revisionId: RevisionId,
    /** The revision this edit branched from, or null when there is none. */
    val baseRevisionId: RevisionId?,
    /** The device id that originated the revision. */
    val deviceId: DeviceId,
    /** True when this revision deletes the note (tombstone). */
    val tombstone: Boolean,
    val ciphertext: Ciphertext,
)
