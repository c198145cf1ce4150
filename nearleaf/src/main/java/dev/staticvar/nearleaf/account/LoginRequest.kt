/*
 * Holds the serializable login payload: email, a 32-byte auth key and an optional device id to
 * replace. The constructor checks the key size and any given device id. Equality and hashing cover
 * all three fields.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public class LoginRequest(
    private val email: AccountEmail,
    private val authKey: WireBytes,
    private val replaceDevice: String? = null,
) {
    init {
        checkInput(authKey.size == 32, AccountError.InvalidLength)
        // A null replaceDevice skips the device-id check entirely.
        replaceDevice?.let { checkDeviceId(it) }
    }

    override fun toString(): String =
        "LoginRequest(email=$email, authKey=$authKey, replaceDevice=$replaceDevice)"

    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + authKey.hashCode()
        result = 31 * result + (replaceDevice?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginRequest) return false
        if (email != other.email) return false
        if (authKey != other.authKey) return false
        if (replaceDevice != other.replaceDevice) return false
        return true
    }
}
