package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

/**
 * Recovery-assisted password reset request.
 *
 * Carries new password credentials plus the recovery wrap for the new password.
 *
 * [emailCode] is optional; when present it is validated.
 */
@Serializable
public data class PasswordResetRequest(
    val email: AccountEmail,
    val emailCode: String? = null,
    val credentials: PasswordCredentials,
    val recoveryWrap: RecoveryWrap,
) {
    init {
        // Runs on every construction, including deserialization, so a malformed code is rejected
        // immediately; a null code skips the check.
        emailCode?.also(::checkEmailCode)
    }
}
