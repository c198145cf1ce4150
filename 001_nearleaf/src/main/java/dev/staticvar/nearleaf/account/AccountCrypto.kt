package dev.staticvar.nearleaf.account

import dev.whyoleg.cryptography.random.CryptographyRandom

/** Account-level operations that combine KDF, envelope and recovery crypto. */
internal object AccountCrypto {
    /** Creates all signup material for one password. */
    suspend fun createAccount(
        email: AccountEmail,
        password: String,
    ): AccountMaterial {
        // Runs before key generation, so a rejected password stops signup before any random bytes
        // or KDF work.
        validateUnicode(password)
        val accountKey = AccountKey(CryptographyRandom.nextBytes(32))
        // Signup reuses the password-change path, always with KdfVersion.V1.
        val credentials = changePassword(email, accountKey, password, KdfVersion.V1)
        val recoveryWrap = recoveryWrap(email, accountKey)
        val signup =
            SignupRequest(
                email,
                credentials,
                recoveryWrap,
            )
        return AccountMaterial(accountKey, signup)
    }

    /** Unlocks the account key with password-derived material. */
    suspend fun unlockWithPassword(
        keys: PasswordKeys,
        wrap: PasswordWrap,
    ): AccountResult<AccountKey> {
        val cipher = cipher(keys.passwordKey)
        return openEnvelope {
            // The associated data ties the wrap to this email and KDF version, so decryption
            // depends on passing both unchanged.
            val bytes = cipher.decrypt(wrap.blob.copyBytes(), passwordAad(keys.email, keys.version))
            try {
                AccountKey(bytes)
            } finally {
                // Wipes the decrypted buffer even if AccountKey construction throws.
                bytes.fill(0)
            }
        }
    }

    /** Creates replacement password credentials without replacing the account key. */
    suspend fun changePassword(
        email: AccountEmail,
        accountKey: AccountKey,
        newPassword: String,
        version: KdfVersion,
    ): PasswordCredentials {
        val keys = AccountKdf.derive(email, newPassword, version)
        return try {
            val cipher = cipher(keys.passwordKey)
            val blob = cipher.encrypt(accountKey.copyBytes(), passwordAad(email, version))
            PasswordCredentials(version, keys.authKey, PasswordWrap(WireBytes(blob)))
        } finally {
            // Clears the derived keys whether or not encryption succeeds.
            keys.clear()
        }
    }
}
