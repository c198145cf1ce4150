/*
 * Serializable delete request whose constructor rejects an auth key that is not exactly 32 bytes
 * long with InvalidLength.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public data class DeleteAccountRequest(private val authKey: WireBytes) {
    init {
        checkInput(authKey.size == 32, AccountError.InvalidLength)
    }
}
