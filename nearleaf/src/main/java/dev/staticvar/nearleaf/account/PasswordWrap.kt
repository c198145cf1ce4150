package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

/** Password wrap; the blob must be exactly 60 bytes long. */
@Serializable
public data class PasswordWrap(val blob: WireBytes) {
    init {
        // Also runs when decoding, so a wrongly sized blob fails there.
        checkInput(blob.size == 60, AccountError.InvalidLength)
    }
}
