/*
 * Serializable bundle of KDF version, 32-byte auth key and password wrap. Init checks only the key
 * size, and equals and hashCode use all three fields, so equal instances hash alike.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public class PasswordCredentials(
    private val kdfVersion: KdfVersion,
    private val authKey: WireBytes,
    private val passwordWrap: PasswordWrap,
) {
    init {
        // A key of any other length, such as 16 or 64, is handed to checkInput with InvalidLength.
        checkInput(authKey.size == 32, AccountError.InvalidLength)
    }

    override fun toString(): String =
        "PasswordCredentials(kdfVersion=$kdfVersion, authKey=$authKey, passwordWrap=$passwordWrap)"

    override fun hashCode(): Int {
        var result = kdfVersion.hashCode()
        result = 31 * result + authKey.hashCode()
        result = 31 * result + passwordWrap.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordCredentials) return false
        if (kdfVersion != other.kdfVersion) return false
        if (authKey != other.authKey) return false
        if (passwordWrap != other.passwordWrap) return false
        return true
    }
}
