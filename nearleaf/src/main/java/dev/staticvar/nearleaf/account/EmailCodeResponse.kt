/*
 * Serializable reply whose single public field is the sent Boolean flag.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public data class EmailCodeResponse(
    public val sent: Boolean,
)
