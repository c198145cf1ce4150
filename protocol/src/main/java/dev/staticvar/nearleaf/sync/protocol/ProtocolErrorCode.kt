package dev.staticvar.nearleaf.sync.protocol

import kotlinx.serialization.Serializable

/** Why a frame or request was refused; travels by entry name in `error{code}`. */
@Serializable
enum class ProtocolErrorCode {
    MALFORMED_MESSAGE,
    INVALID_CURSOR,
    PAYLOAD_TOO_LARGE,
    INVALID_BATCH,
    PRO_REQUIRED,
    INVALID_REVISION,
    UNSUPPORTED_VERSION,
    INVALID_CIPHERTEXT,
    RATE_LIMITED,
    SESSION_ENDED,
    INVALID_ID,
}
