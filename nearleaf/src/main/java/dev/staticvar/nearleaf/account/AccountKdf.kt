/*
 * Turns an email and password into PasswordKeys: PBKDF2-SHA256 stretches the password into a
 * 32-byte master secret salted with the email, then HKDF-SHA256 expands that master under two
 * distinct labels into an encryption key and an auth key. The version picks the scheme, so each
 * new KdfVersion needs its own branch in derive. The password bytes and the master secret are
 * zeroed in finally blocks whether or not derivation succeeds.
 */
package dev.staticvar.nearleaf.account

import dev.whyoleg.cryptography.BinarySize.Companion.bytes
import dev.whyoleg.cryptography.CryptographySystem
import dev.whyoleg.cryptography.algorithms.HKDF
import dev.whyoleg.cryptography.algorithms.PBKDF2
import dev.whyoleg.cryptography.algorithms.SHA256

public object AccountKdf {
    suspend fun derive(
        email: AccountEmail,
        password: String,
        version: KdfVersion,
    ): PasswordKeys =
        when (version) {
            KdfVersion.V1 -> deriveV1(email, password)
        }

    private suspend fun deriveV1(
        email: AccountEmail,
        password: String,
    ): PasswordKeys {
        val version = KdfVersion.V1
        validateUnicode(password)
        // Malformed UTF-16, such as a lone surrogate, throws here instead of being silently
        // replaced, so the same text always yields the same bytes.
        val normalizedPassword = password.encodeToByteArray(throwOnInvalidSequence = true)
        val master =
            try {
                CryptographySystem.getDefaultProvider()
                    .get(PBKDF2)
                    .secretDerivation(
                        SHA256,
                        version.iterations,
                        32.bytes,
                        "nearleaf/v1/${email.value}".encodeToByteArray(),
                    )
                    .deriveSecretToByteArray(normalizedPassword)
            } finally {
                normalizedPassword.fill(0)
            }
        // The encryption key is only wiped here if it never reaches the caller.
        var completed = false
        var passwordKey: ByteArray? = null
        try {
            passwordKey = expand(master, "nearleaf/v1/encryption")
            val authKey = WireBytes(expand(master, "nearleaf/v1/auth"))
            // completed only becomes true once PasswordKeys is built, so a throw from either
            // expand or the constructor leaves it false and the finally block wipes the key.
            return PasswordKeys(email, version, authKey, passwordKey).also {
                completed = true
            }
        } finally {
            master.fill(0)
            if (!completed) passwordKey?.fill(0)
        }
    }

    private suspend fun expand(
        input: ByteArray,
        info: String,
    ): ByteArray = hkdf(input, ByteArray(0), info.encodeToByteArray(), 32)

    private suspend fun hkdf(
        input: ByteArray,
        salt: ByteArray,
        info: ByteArray,
        size: Int,
    ): ByteArray =
        CryptographySystem.getDefaultProvider()
            .get(HKDF)
            .secretDerivation(SHA256, 32.bytes, salt, info)
            .deriveSecretToByteArray(input)
}
