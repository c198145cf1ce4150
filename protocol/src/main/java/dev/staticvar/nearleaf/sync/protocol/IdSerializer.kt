/*
 * Maps an ID type to and from a plain JSON string through the supplied create and stringOf
 * functions, under a STRING descriptor with the given name. Only decoding checks the text.
 */
package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializes a transparent wire ID while enforcing length and character limits. */
open class IdSerializer<T : Any>(
    name: String,
    private val create: (String) -> T,
    private val stringOf: (T) -> String,
) : KSerializer<T> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: T,
    ) {
        encoder.encodeString(stringOf(value))
    }

    override fun deserialize(decoder: Decoder): T {
        val value = decoder.decodeString()
        // The length is counted in UTF-16 chars, so an empty string or one of 129 chars is
        // rejected with INVALID_ID, as is any character isIdCharacter refuses, before create runs.
        rejectUnless(value.length in 1..128 && value.all { isIdCharacter(it) }, ProtocolErrorCode.INVALID_ID)
        return create(value)
    }
}
