package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.sync.protocol.NoteId
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.text.MergeResult
import dev.staticvar.nearleaf.text.moveConflicts
import dev.staticvar.nearleaf.text.newConflicts
import dev.whyoleg.cryptography.random.CryptographyRandom

import kotlin.io.encoding.Base64
import kotlin.time.Instant

/** Whether a relay message rules the subscription out: an ending status, or a refusal. */
private fun ServerMessage.endsPro(): Boolean =
    (this is ServerMessage.Pro && !active) ||
        (this is ServerMessage.Error && code == ProtocolErrorCode.PRO_REQUIRED)

/**
 * Builds the note stored after a merge: existing conflicts are moved to
 * follow the merged text, and the merge's new conflicts are appended.
 */
private fun merged(
    stored: StoredNote?,
    result: MergeResult,
    now: Instant,
): StoredNote =
    StoredNote(
        text = result.text,
        updatedAt = now,
        conflicts =
            moveConflicts(
                local = stored?.text.orEmpty(),
                next = result.text,
                existing = stored?.conflicts.orEmpty(),
            ) + newConflicts(result),
    )

/** The connection failure a relay's [code] maps to. */
internal fun failure(code: ProtocolErrorCode): Exception =
    when (code) {
        // Only SESSION_ENDED gets its own exception type, so callers can tell a closed session
        // apart from other refusals. Every other code, PRO_REQUIRED included, becomes a generic
        // SyncFailure whose message names the code. endsPro checks PRO_REQUIRED separately, on the
        // relay message itself.
        ProtocolErrorCode.SESSION_ENDED -> SessionEnded()
        else -> SyncFailure("The relay refused a message: $code")
    }

/** The id of the synced note. */
val NOTE_ID: NoteId = NoteId("note")

/** A random, URL-safe revision id from 16 random bytes. */
private fun randomRevisionId(): RevisionId =
    RevisionId(
        Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT).encode(CryptographyRandom.nextBytes(16)),
    )
