package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes ink ciphertexts as length prefixes, with the bytes themselves kept outside the
// encoded structure.
//
// Writing records each ciphertext in [written] and encodes only its size. Reading takes each
// length prefix and copies that many bytes from [frame], starting at the current position and
// moving it forward. [atEnd] tells whether every byte of the frame has been consumed.
class Ciphertexts(
    private val frame: ByteArray = ByteArray(0),
    private var next: Int = 0,
) : KSerializer<Ciphertext> {

    /**
     * Kept in encode order, the same order deserialize takes slices from the frame.
     */
    val written = ArrayList<Ciphertext>()

    // True once every byte of the frame has been handed out.
    val atEnd: Boolean
        get() = next == frame.size

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("InkCiphertext", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Ciphertext) {
        // The wire cap, enforced at the slice that would carry it.
        require(value.size <= 262144) { "Ciphertext exceeds MAX_CIPHERTEXT_BYTES" }
        written += value
        // The cap is 256 KiB, so the prefix is an Int.
        encoder.encodeInt(value.size)
    }

    override fun deserialize(decoder: Decoder): Ciphertext {
        val length = decoder.decodeInt()
        // A negative length would pass the bounds check below and make copyOfRange throw instead
        // of rejecting the message.
        rejectUnless(length >= 0, ProtocolErrorCode.MALFORMED_MESSAGE)
        // Size cap, checked before it sizes the copy below.
        rejectUnless(length <= 262144, ProtocolErrorCode.PAYLOAD_TOO_LARGE)
        // A length running past the end of the frame means the frame is truncated.
        rejectUnless(length <= frame.size - next, ProtocolErrorCode.MALFORMED_MESSAGE)
        // The check above keeps next + length within the frame, so this cannot run past it: with a
        // frame of 10, next 4 and length 6, the slice ends exactly at 10.
        val slice = frame.copyOfRange(next, next + length)
        next += length
        return Ciphertext(slice)
    }
}
