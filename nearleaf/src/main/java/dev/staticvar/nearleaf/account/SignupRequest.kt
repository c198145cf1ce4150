package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

/**
 * Account signup request carrying a normalized email, password credentials, recovery
 * bootstrap material and an optional email verification code.
 */
@Serializable
public data class SignupRequest(
    val email: AccountEmail,
    val credentials: PasswordCredentials,
    val recoveryWrap: RecoveryWrap,
    val emailCode: String? = null,
) {
    /**
     * A null code skips validation; a present code is checked whenever the request is constructed.
     */
    init {
        emailCode?.let { checkEmailCode(it) }
    }
}
