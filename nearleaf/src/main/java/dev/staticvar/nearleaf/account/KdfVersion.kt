package dev.staticvar.nearleaf.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Password KDF parameters; [wireValue] is the serialized name, also bound into the wrap AAD. */
@Serializable
public enum class KdfVersion(public val wireValue: String, public val iterations: Int) {
    /** PBKDF2-HMAC-SHA256. */
    @SerialName("v1")
    V1("v1", 600_000),
}
