package dev.staticvar.nearleaf.sync.protocol

/** Rejects frames nested deeper than the protocol bound. */
fun hasBoundedDepth(frame: String): Boolean {
    // Brackets inside string literals are not counted; only structural nesting adds depth.
    var depth = 0
    var inString = false
    var escaped = false
    for (ch in frame) {
        // A backslash makes the next character literal, so an escaped quote does not end the
        // string.
        if (inString) when {
            escaped -> escaped = false
            ch == '\\' -> escaped = true
            ch == '"' -> inString = false
        } else when (ch) {
            '"' -> inString = true
            '{', '[' -> {
                // Eight open levels pass; opening a ninth returns false at once without scanning
                // the rest.
                depth++
                if (depth > 8) return false
            }
            '}', ']' -> depth--
        }
    }
    return true
}

/**
 * Rejects a revision that names itself as its base. Self-parenting is never valid;
 * it can only be a corrupted frame.
 */
private fun validateRevision(revision: RevisionEnvelope) {
    rejectUnless(revision.baseRevisionId != revision.revisionId, ProtocolErrorCode.INVALID_REVISION)
}

/** Checks the semantic constraints of a decoded server message. */
private fun validateServer(message: ServerMessage) {
    when (message) {
        is ServerMessage.Versions -> {
            val newest = message.newest
            val oldest = message.oldest
            // Version 0 is never valid, and a reversed range is rejected.
            rejectUnless(oldest > 0 && oldest <= newest, ProtocolErrorCode.UNSUPPORTED_VERSION)
        }
        is ServerMessage.Accepted ->
            rejectUnless(message.cursor.value > 0L, ProtocolErrorCode.INVALID_CURSOR)
        is ServerMessage.Conflict -> validateRevision(message.currentHead)
        is ServerMessage.Revisions -> {
            // The batch size cap is checked before any per-revision work.
            rejectUnless(message.revisions.size <= 32, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            // Cursors must strictly increase through the batch.
            var previous = 0L
            // Since previous starts at 0, the first cursor must be at least 1.
            for (revision in message.revisions) {
                rejectUnless(revision.cursor.value > previous, ProtocolErrorCode.INVALID_BATCH)
                validateRevision(revision.revision)
                previous = revision.cursor.value
            }
            // An empty batch cannot promise more; otherwise the next cursor is the last one sent.
            rejectUnless(
                if (message.revisions.isEmpty()) !message.moreAvailable
                else message.nextCursor.value == previous,
                ProtocolErrorCode.INVALID_BATCH
            )
        }
        is ServerMessage.Head -> {
            rejectUnless(message.entry.cursor.value > 0L, ProtocolErrorCode.INVALID_CURSOR)
            validateRevision(message.entry.revision)
        }
        is ServerMessage.Error, is ServerMessage.Pro -> Unit
    }
}
