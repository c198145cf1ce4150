/*
 * Converts Ciphertext to and from a Base64 string. Decoding checks the text length, decodes the
 * text, checks the decoded size and then requires an exact re-encode match. Encoding enforces the
 * same 262144-byte cap.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlin.io.encoding.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CiphertextSerializer : KSerializer<Ciphertext> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Ciphertext", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Ciphertext {
        val text = decoder.decodeString()
        // The length is checked before decoding. 349528 is the padded Base64 length of 262144
        // bytes, since 4 × ceil(262144/3) = 4 × 87382.
        rejectUnless(text.length <= 349528, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
        val bytes = try {
            Base64.decode(text)
        } catch (e: IllegalArgumentException) {
            throw WireRejection(ProtocolErrorCode.INVALID_CIPHERTEXT)
        }
        rejectUnless(bytes.size <= 262144, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
        // Only the canonical Base64 form is accepted.
        rejectUnless(Base64.encode(bytes) == text, ProtocolErrorCode.INVALID_CIPHERTEXT)
        return Ciphertext(bytes)
    }

    override fun serialize(encoder: Encoder, value: Ciphertext) {
        // require throws IllegalArgumentException here rather than a WireRejection.
        require(value.size <= 262144) { "Ciphertext exceeds MAX_CIPHERTEXT_BYTES" }
        encoder.encodeString(Base64.encode(value.toByteArray()))
    }
}
