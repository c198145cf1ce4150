/*
 * Serializable active flag plus a purchaseId whose length and characters init checks through
 * checkInput.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class ProStatus(
    val active: Boolean,
    val purchaseId: String,
) {
    init {
        checkInput(purchaseId.length == 64, AccountError.InvalidLength)
        // Only lowercase hex passes, so an id containing uppercase 'A' is reported as
        // InvalidEncoding.
        checkInput(purchaseId.all { it in '0'..'9' || it in 'a'..'f' }, AccountError.InvalidEncoding)
    }
}
