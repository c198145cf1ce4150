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
        // Frame layout is one version byte, a two-byte big-endian metadata length, the JSON
        // metadata, then each ciphertext in write order. 300 metadata bytes give the header 0x01
        // 0x01 0x2C.
        var payloadBytes = 3 + metadata.size

        encodedCiphertexts.forEach { payloadBytes += it.size }
        // 65535 is the most the two-byte length field can hold.
        require(metadata.size <= 65535) { "Metadata exceeds MAX_METADATA_BYTES" }
        require(payloadBytes <= 1_048_576) { "Frame exceeds MAX_FRAME_BYTES" }

        val output = ByteArray(payloadBytes)
        output[0] = 1.toByte()
        output[1] = (metadata.size ushr 8).toByte()
        output[2] = metadata.size.toByte()
        metadata.copyInto(output, 3)
        var offset = 3 + metadata.size
        encodedCiphertexts.forEach { ciphertext ->
            ciphertext.toByteArray().copyInto(output, offset)
            offset += ciphertext.size
        }
        return output
    }

    fun decodeServer(frame: ByteArray): DecodeResult<InkServerMessage> =
        decode(frame, InkServerMessage.serializer(), ::validateServer)

    private fun <T : Any> decode(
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
            // Masking undoes Byte sign extension; header bytes 0x01 0x2C give metadataEnd 3 + 300
            // = 303.
            val metadataEnd = 3 + (((frame[1].toInt() and 0xff) shl 8) or (frame[2].toInt() and 0xff))
            rejectUnless(metadataEnd <= frame.size, ProtocolErrorCode.MALFORMED_MESSAGE)

            val metadata = frame.decodeToString(3, metadataEnd, throwOnInvalidSequence = true)
            // Depth is checked on the raw text before decodeFromString parses it.
            rejectUnless(hasBoundedDepth(metadata), ProtocolErrorCode.MALFORMED_MESSAGE)

            val ciphertexts = Ciphertexts(frame, metadataEnd)
            val message = json(ciphertexts).decodeFromString(serializer, metadata)
            rejectUnless(ciphertexts.atEnd, ProtocolErrorCode.MALFORMED_MESSAGE)
            // Only canonical metadata is accepted: re-encoding the message must reproduce it exactly.
            val canonical = Ciphertexts()
            rejectUnless(
                json(canonical).encodeToString(serializer, message) == metadata,
                ProtocolErrorCode.MALFORMED_MESSAGE,
            )
            validate(message)
            DecodeResult.Decoded(message)
        } catch (error: WireRejection) {
            DecodeResult.Rejected(error.code)
        } catch (_: IllegalArgumentException) {
            // kotlinx SerializationException extends IllegalArgumentException, so JSON decode
            // failures also map here.
            DecodeResult.Rejected(ProtocolErrorCode.MALFORMED_MESSAGE)
        } catch (_: CharacterCodingException) {
            DecodeResult.Rejected(ProtocolErrorCode.MALFORMED_MESSAGE)
        }

    /**
     * A new Json per call binds the contextual Ciphertext serializer to that call's Ciphertexts
     * instance.
     */
    private fun json(ciphertexts: Ciphertexts): Json =
        Json {
            serializersModule =
                SerializersModule {
                    contextual(Ciphertext::class, ciphertexts)
                }
        }
}
