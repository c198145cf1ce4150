package dev.staticvar.nearleaf.sync.protocol

private fun validateGeneration(generation: InkGeneration) =
    rejectUnless(generation.lastClearCursor <= generation.startCursor, ProtocolErrorCode.INVALID_CURSOR)

/**
 * A null base is allowed; a base equal to the bin's own revision is not.
 */
private fun validateBin(bin: BinRevision) =
    rejectUnless(
        bin.baseRevisionId?.let { base -> base != bin.revisionId } ?: true,
        ProtocolErrorCode.INVALID_REVISION,
    )

private fun validateEntry(
    entry: CursorBin,
    after: Long,
) {
    rejectUnless(entry.cursor > after, ProtocolErrorCode.INVALID_CURSOR)
    validateBin(entry.bin)
}

private fun validateServer(message: InkServerMessage) {
    when (message) {
        is InkServerMessage.Versions ->
            rejectUnless(
                message.oldest > 0 && message.oldest <= message.newest,
                ProtocolErrorCode.UNSUPPORTED_VERSION,
            )
        is InkServerMessage.Accepted ->
            rejectUnless(message.cursor > 0, ProtocolErrorCode.INVALID_CURSOR)
        is InkServerMessage.Conflict ->
            validateEntry(message.currentHead, after = 0)
        is InkServerMessage.Bins -> {
            rejectUnless(message.bins.size <= 32, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            validateGeneration(message.generation)
            // Cursors must rise strictly from startCursor: with start 10, cursors 11 and 14 pass,
            // but 14 then 14 fails.
            var previous = message.generation.startCursor
            message.bins.forEach {
                rejectUnless(it.cursor > previous, ProtocolErrorCode.INVALID_BATCH)
                validateBin(it.bin)
                previous = it.cursor
            }
            // An empty batch must be the final page and may not move nextCursor behind
            // startCursor; a non-empty batch must hand back exactly its last cursor.
            rejectUnless(
                if (message.bins.isEmpty()) !message.moreAvailable && message.nextCursor >= previous
                else message.nextCursor == previous,
                ProtocolErrorCode.INVALID_BATCH,
            )
        }
        is InkServerMessage.Head -> {
            validateGeneration(message.generation)
            validateEntry(message.entry, after = message.generation.startCursor)
        }
        is InkServerMessage.GenerationStarted -> {
            validateGeneration(message.generation)
            // GenerationStarted also needs a positive start, unlike GenerationChanged.
            rejectUnless(message.generation.startCursor > 0, ProtocolErrorCode.INVALID_CURSOR)
        }
        is InkServerMessage.GenerationChanged -> validateGeneration(message.generation)
        is InkServerMessage.Usage ->
            rejectUnless(
                message.usedBytes >= 0 && message.capBytes > 0,
                ProtocolErrorCode.MALFORMED_MESSAGE,
            )
        is InkServerMessage.Pro,
        is InkServerMessage.Error,
        is InkServerMessage.CompactRefused,
        is InkServerMessage.DrawingFull,
            -> Unit
    }
}
