package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Cursors travel as decimal strings and are held as 64-bit counters. */
object SyncCursorSerializer : KSerializer<SyncCursor> {
    /**
     * Declared as a string kind so formats encode the cursor as text.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SyncCursor", PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: SyncCursor) =
        encoder.encodeString(value.value.toString())
    override fun deserialize(decoder: Decoder): SyncCursor {
        val raw = decoder.decodeString()
        // Non-digit text and values past Long.MAX_VALUE both give null here and map to
        // INVALID_CURSOR.
        val number = raw.toLongOrNull()
            ?: throw WireRejection(ProtocolErrorCode.INVALID_CURSOR)
        // Re-encoding must reproduce the input; rejecting anything else (sign, leading zeros, …)
        // keeps the wire form single-valued.
        rejectUnless(number >= 0 && number.toString() == raw, ProtocolErrorCode.INVALID_CURSOR)
        // Accepted values span 0..Long.MAX_VALUE, so "7" passes while "07" and "+7" fail.
        return SyncCursor(number)
    }
}
