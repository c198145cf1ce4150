package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.storage.PendingRestart
import dev.staticvar.nearleaf.storage.StoredGeneration
import dev.staticvar.nearleaf.sync.protocol.GenerationId
import dev.staticvar.nearleaf.sync.protocol.InkClientMessage
import dev.staticvar.nearleaf.sync.protocol.InkGeneration
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.staticvar.nearleaf.sync.protocol.SyncCursor
import kotlin.time.Duration.Companion.seconds

// How long the pen must rest before the writing is pushed, and the
// longest a push is held back.
internal val QUIET_WAIT = 1.seconds
/**
 * With a one-second quiet wait and a five-second cap, writing that never pauses for a full second
 * is still pushed five seconds after it began to be held.
 */
internal val LONGEST_WAIT = 5.seconds

// How long the loop waits out a rate limit.
internal val RATE_LIMIT_WAIT = 5.seconds

// True when the server reports that Pro is no longer active or required.
private fun InkServerMessage.endsPro(): Boolean =
    (this is InkServerMessage.Pro && !active) ||
        (this is InkServerMessage.Error && code == ProtocolErrorCode.PRO_REQUIRED)

// The generation in the form kept in storage.
private fun InkGeneration.stored(): StoredGeneration =
    StoredGeneration(id.value, startCursor.value, lastClearCursor?.value)

// The revision a server message answers, if any.
private fun InkServerMessage.answeredRevision(): RevisionId? = when (this) {
    is InkServerMessage.Accepted -> revisionId
    is InkServerMessage.GenerationChanged -> revisionId
    is InkServerMessage.CompactRefused -> revisionId
    is InkServerMessage.DrawingFull -> revisionId
    else -> null
}

// The revision a client message carries, if any.
private fun InkClientMessage.revisionId(): RevisionId? = when (this) {
    is InkClientMessage.Push -> bin.revisionId
    is InkClientMessage.Clear -> revisionId
    is InkClientMessage.Compact -> revisionId
    is InkClientMessage.Hello, is InkClientMessage.Pull -> null
}

// Rebuilds the restart message saved in the model's state, if one is pending.
private fun DrawingModel.savedRestart(): InkClientMessage? {
    // Clear and Compact both name the generation being replaced, so a pending restart cannot be
    // rebuilt without a current generation.
    val generation = state.generation?.id?.let { GenerationId(it) }
    val restart = state.restart
    // Both parts must be present. A restart with no generation, or a generation with no restart,
    // falls through to null.
    if (generation != null && restart != null) {
        val revision = RevisionId(restart.revisionId)
        val newGeneration = GenerationId(restart.newGeneration)
        // This `when` is an expression with no else branch, so it must cover every PendingRestart
        // case. Each case becomes the client message of the same kind.
        return when (restart) {
            is PendingRestart.Clear -> InkClientMessage.Clear(revision, generation, newGeneration)
            is PendingRestart.Compaction -> InkClientMessage.Compact(
                revision,
                generation,
                newGeneration,
                SyncCursor(restart.ifCursor),
            )
        }
    }
    return null
}
