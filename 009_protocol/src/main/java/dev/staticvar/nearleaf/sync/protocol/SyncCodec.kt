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
        json.decodeFromString(ServerMessage.serializer(), frame).also { it.validateServer() }
    }

    private fun <T> decode(frame: String, read: () -> T): DecodeResult<T> =
        try {
            // Size is checked before depth so the depth scan only walks capped frames, and both
            // run before read().
            rejectUnless(frame.fitsFrame(), ProtocolErrorCode.PAYLOAD_TOO_LARGE)
            rejectUnless(frame.hasBoundedDepth(), ProtocolErrorCode.MALFORMED_MESSAGE)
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
