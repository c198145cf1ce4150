/*
 * Serializable login reply carrying a session token, device id and password wrap. With the
 * constructor private, deserialization is the way to build one, and init checks the token and
 * device id before the object is usable.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

// Only created by deserialization.
@Serializable
public class LoginResponse private constructor(
    public val sessionToken: String,
    public val deviceId: String,
    public val passwordWrap: PasswordWrap,
) {
    init {
        validateUnicode(sessionToken)
        // The token must be 1 to 1024 UTF-16 units long; an empty token or one of 1025 units trips
        // InvalidLength.
        checkInput(
            sessionToken.length > 0 && sessionToken.length < 1025,
            AccountError.InvalidLength,
        )
        checkDeviceId(deviceId)
    }

    /**
     * Prints no field values, unlike the other account types.
     */
    override fun toString(): String = "LoginResponse([redacted])"

    override fun hashCode(): Int {
        var result = sessionToken.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + passwordWrap.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false
        if (sessionToken != other.sessionToken) return false
        if (deviceId != other.deviceId) return false
        if (passwordWrap != other.passwordWrap) return false
        return true
    }
}
