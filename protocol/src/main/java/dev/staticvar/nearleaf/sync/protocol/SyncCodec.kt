package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.json.Json

/**
 * Strict wire codec with bounded decode admission.
 *
 * Encoding is total for the declared DTOs but still enforces the frame cap. Decoding
 * fails fast on oversized or over-deep frames before the full typed decode.
 */
object SyncCodec {
    private val json = Json.Default

    fun encodeClient(message: ClientMessage): String {
        val encoded = json.encodeToString(ClientMessage.serializer(), message)
        // Oversized outbound frames throw IllegalArgumentException.
        require(encoded.fitsFrame()) { "Frame exceeds MAX_FRAME_BYTES" }
        return encoded
    }

    /**
     * Decode an inbound server frame: enforce size and nesting-depth limits, then
     * decode and validate the typed message. Malformed, oversized, and invalid input
     * degrades to [DecodeResult.Rejected] with a structured error.
     */
    fun decodeServer(frame: String): DecodeResult<ServerMessage> = decode(frame) {
        json.decodeFromString(ServerMessage.serializer(), frame).also { validateServer(it) }
    }

    fun <T> decode(frame: String, read: () -> T): DecodeResult<T> =
        try {
            // Size is checked before depth so the depth scan only walks capped frames, and both
            // run before read().
            rejectUnless(frame.fitsFrame(), ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            rejectUnless(hasBoundedDepth(frame), ProtocolErrorCode.MALFORMED_MESSAGE)
            DecodeResult.Decoded(read())
        } catch (rejection: WireRejection) {
            DecodeResult.Rejected(rejection.code)
        } catch (e: IllegalArgumentException) {
            // SerializationException is an IllegalArgumentException subtype, so
            // decoding failures arrive here as malformed-message rejections.
            DecodeResult.Rejected(ProtocolErrorCode.MALFORMED_MESSAGE)
        }

    /**
     * UTF-8 never uses fewer bytes than UTF-16 chars, so the length check rejects oversized frames
     * before allocating the byte array. The byte check still matters: 600,000 "é" chars encode to
     * 1,200,000 bytes.
     */
    private fun String.fitsFrame(): Boolean =
        length <= 1048576 && encodeToByteArray().size <= 1048576
}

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
