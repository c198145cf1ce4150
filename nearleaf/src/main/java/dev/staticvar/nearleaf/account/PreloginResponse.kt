/*
 * Serializable holder for a single kdfVersion value of type KdfVersion.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class PreloginResponse(
    val kdfVersion: KdfVersion,
)
