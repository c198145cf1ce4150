package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** One revision of a bin, optionally based on an earlier revision. */
@Serializable
data class BinRevision(
    val binId: BinId,
    val revisionId: RevisionId,
    val baseRevisionId: RevisionId?,
    val deviceId: DeviceId,
    @Contextual val ciphertext: Ciphertext,
)
