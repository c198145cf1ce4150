/*
 * Packs a message into a frame made of a version byte of 1, a two-byte big-endian metadata length,
 * the JSON metadata, and then the raw ciphertext bytes. A Ciphertexts instance is registered as
 * the contextual serializer for Ciphertext. When encoding, it collects the ciphertexts that the
 * JSON pass writes, and encodeClient appends them. When decoding, it is given the frame and the
 * offset where the metadata ends. decode checks the size, header, UTF-8, nesting depth, byte
 * consumption and canonical form before the per-type checks, and turns every failure into
 * DecodeResult.Rejected.
 */
package dev.staticvar.nearleaf.sync.protocol

import java.nio.charset.CharacterCodingException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/** Deterministic, bounded codec for metadata-plus-ciphertext sync frames. */
object InkSyncCodec {
    fun encodeClient(message: InkClientMessage): ByteArray {
        val ciphertexts = Ciphertexts()
        val metadata =
            json(ciphertexts)
                .encodeToString(InkClientMessage.serializer(), message)
                .encodeToByteArray()
        val encodedCiphertexts = ciphertexts.written
        // The frame is 3 header bytes plus the metadata and all ciphertexts; 200 metadata bytes
        // and ciphertexts of 100 and 50 bytes give 353.
        var payloadBytes = 3 + metadata.size

        encodedCiphertexts.forEach { payloadBytes += it.size }
        // The length must fit the two header bytes, and 65535 is the largest value they can hold.
        require(metadata.size <= 65535) { "Metadata exceeds MAX_METADATA_BYTES" }
        require(payloadBytes <= 1_048_576) { "Frame exceeds MAX_FRAME_BYTES" }

        val output = ByteArray(payloadBytes)
        output[0] = 1.toByte()
        // The length is written big-endian, so 300 metadata bytes become 0x01 then 0x2C; toByte
        // keeps only the low eight bits.
        output[1] = (metadata.size ushr 8).toByte()
        output[2] = metadata.size.toByte()
        metadata.copyInto(output, 3)
        var offset = 3 + metadata.size
        // Ciphertexts are appended in the order the JSON pass wrote them, so decoding must read
        // them back in that same order.
        encodedCiphertexts.forEach { ciphertext ->
            ciphertext.toByteArray().copyInto(output, offset)
            offset += ciphertext.size
        }
        return output
    }

    fun decodeServer(frame: ByteArray): DecodeResult<InkServerMessage> =
        decode(frame, InkServerMessage.serializer(), ::validateServer)

    fun <T : Any> decode(
        frame: ByteArray,
        serializer: KSerializer<T>,
        validate: (T) -> Unit,
    ): DecodeResult<T> =
        try {
            rejectUnless(frame.size <= 1_048_576, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            rejectUnless(
                frame.size >= 3 && frame[0] == 1.toByte(),
                ProtocolErrorCode.MALFORMED_MESSAGE,
            )
            // The and 0xff masks undo sign extension of the header bytes; 0x01, 0x2C give
            // metadataEnd 3 + 300 = 303.
            val metadataEnd = 3 + (((frame[1].toInt() and 0xff) shl 8) or (frame[2].toInt() and 0xff))
            rejectUnless(metadataEnd <= frame.size, ProtocolErrorCode.MALFORMED_MESSAGE)

            val metadata = frame.decodeToString(3, metadataEnd, throwOnInvalidSequence = true)
            // The nesting depth is checked before JSON parsing, so deeply nested metadata is
            // refused before it reaches the parser.
            rejectUnless(hasBoundedDepth(metadata), ProtocolErrorCode.MALFORMED_MESSAGE)

            val ciphertexts = Ciphertexts(frame, metadataEnd)
            val message = json(ciphertexts).decodeFromString(serializer, metadata)
            // The ciphertext reads must consume every byte after the metadata; any leftover bytes
            // mark the frame as malformed.
            rejectUnless(ciphertexts.atEnd, ProtocolErrorCode.MALFORMED_MESSAGE)
            // Only canonical metadata is accepted: re-encoding the message must reproduce it exactly.
            val canonical = Ciphertexts()
            // A fresh Ciphertexts is used so that re-encoding does not touch the reader built over
            // the frame.
            rejectUnless(
                json(canonical).encodeToString(serializer, message) == metadata,
                ProtocolErrorCode.MALFORMED_MESSAGE,
            )
            validate(message)
            DecodeResult.Decoded(message)
        } catch (error: WireRejection) {
            DecodeResult.Rejected(error.code)
        } catch (_: IllegalArgumentException) {
            DecodeResult.Rejected(ProtocolErrorCode.MALFORMED_MESSAGE)
        } catch (_: CharacterCodingException) {
            DecodeResult.Rejected(ProtocolErrorCode.MALFORMED_MESSAGE)
        }

    /**
     * A new Json is built on each call, because its contextual Ciphertext serializer is bound to a
     * single Ciphertexts instance.
     */
    fun json(ciphertexts: Ciphertexts): Json =
        Json {
            serializersModule =
                SerializersModule {
                    contextual(Ciphertext::class, ciphertexts)
                }
        }
}

/**
 * A generation's last clear may not come after its start cursor.
 */
private fun validateGeneration(generation: InkGeneration) =
    rejectUnless(generation.lastClearCursor <= generation.startCursor, ProtocolErrorCode.INVALID_CURSOR)

/**
 * A bin revision may not name itself as its base; a null base passes.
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
    // The check is strict, so an entry whose cursor equals after is rejected.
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
            // A batch may carry at most 32 bins.
            rejectUnless(message.bins.size <= 32, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            validateGeneration(message.generation)
            // Cursors must rise strictly from the generation start: with start 10, bins at 11 then
            // 14 pass, but 11 then 11 fails.
            var previous = message.generation.startCursor
            message.bins.forEach {
                rejectUnless(it.cursor > previous, ProtocolErrorCode.INVALID_BATCH)
                validateBin(it.bin)
                previous = it.cursor
            }
            // With bins present, nextCursor must equal the last bin's cursor, which is 14 above.
            // An empty batch may not claim moreAvailable, and its nextCursor may not fall below
            // startCursor.
            rejectUnless(
                if (message.bins.isEmpty()) !message.moreAvailable && message.nextCursor >= previous
                else message.nextCursor == previous,
                ProtocolErrorCode.INVALID_BATCH,
            )
        }
        is InkServerMessage.Head -> {
            validateGeneration(message.generation)
            // The head entry must lie strictly after the generation's start cursor.
            validateEntry(message.entry, after = message.generation.startCursor.value)
        }
        is InkServerMessage.GenerationStarted -> {
            validateGeneration(message.generation)
            // A newly started generation also needs a start cursor above zero.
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
