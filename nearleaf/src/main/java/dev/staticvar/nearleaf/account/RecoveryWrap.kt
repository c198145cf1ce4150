package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class RecoveryWrap(
    val blob: WireBytes,
    val verifier: WireBytes,
) {
    init {
        // blob must be 61..512 bytes; verifier exactly 65 bytes starting with 0x04.
        checkInput(blob.size in 61..512, AccountError.InvalidLength)
        checkInput(verifier.size == 65, AccountError.InvalidLength)
        // Indexing [0] relies on the size check above running first; reordering could throw.
        checkInput(verifier.copyBytes()[0] == 0x04.toByte(), AccountError.InvalidEncoding)
    }
}
