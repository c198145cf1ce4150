/*
 * Serializable payload wrapping one AccountEmail, with no validation of its own.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public data class EmailCodeRequest(
    private val email: AccountEmail,
)
