/*
 * Wraps a byte array behind defensive copies and serializes it as a base64 string through the
 * nested Serializer. Deserialization limits the text to 2048 characters, decodes it, and accepts
 * it only if re-encoding yields the identical text, so each byte sequence has one accepted wire
 * form. Failures are reported through AccountError values.
 */
package dev.staticvar.nearleaf.account

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Immutable byte bundle whose serialized form is always canonical base64.
 */
@Serializable(with = WireBytes.Serializer::class)
public class WireBytes(bytes: ByteArray) {
    /**
     * Copied on the way in, and copyBytes copies on the way out, so no caller can change the
     * stored bytes.
     */
    private val value: ByteArray = bytes.copyOf()

    public val size: Int
        get() = value.size

    public fun copyBytes(): ByteArray = value.copyOf()

    override fun equals(other: Any?): Boolean = other is WireBytes && value.contentEquals(other.value)

    override fun hashCode(): Int = value.contentHashCode()

    /**
     * Prints only the length, never the byte contents.
     */
    override fun toString(): String = "WireBytes(size=${value.size})"

    public object Serializer : KSerializer<WireBytes> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("Base64", PrimitiveKind.STRING)

        @OptIn(ExperimentalEncodingApi::class)
        override fun serialize(encoder: Encoder, value: WireBytes) {
            encoder.encodeString(Base64.encode(value.value))
        }

        @OptIn(ExperimentalEncodingApi::class)
        override fun deserialize(decoder: Decoder): WireBytes {
            val encoded = decoder.decodeString()
            // The length limit applies to the encoded text before decoding, so oversized input
            // fails as InvalidLength without being decoded.
            checkInput(encoded.length <= 2048, AccountError.InvalidLength)
            val bytes = try {
                Base64.decode(encoded)
            } catch (e: IllegalArgumentException) {
                throw AccountInputException(AccountError.InvalidEncoding)
            }
            // Reject encodings that do not round-trip to the same text.
            checkInput(Base64.encode(bytes) == encoded, AccountError.InvalidEncoding)
            return WireBytes(bytes)
        }
    }
}
