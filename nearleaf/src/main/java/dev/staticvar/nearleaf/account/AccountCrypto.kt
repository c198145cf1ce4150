/*
 * Creates, rewraps and opens the encrypted copies of a random 32-byte account key. Signup draws
 * that key and seals it under an AES-GCM key derived from the password, with associated data tying
 * the wrap to the email and KDF version. It also seals the key, together with a new P-256 signing
 * private key, under a random AES key. Unlocking decrypts the password wrap and reports any
 * failure as CannotUnlock. Temporary secret byte arrays are zeroed in finally blocks.
 */
package dev.staticvar.nearleaf.account

import dev.whyoleg.cryptography.CryptographySystem
import dev.whyoleg.cryptography.algorithms.AES
import dev.whyoleg.cryptography.algorithms.EC
import dev.whyoleg.cryptography.algorithms.ECDSA
import dev.whyoleg.cryptography.operations.IvAuthenticatedCipher
import dev.whyoleg.cryptography.random.CryptographyRandom
import java.util.concurrent.CancellationException

/** Account-level operations that combine KDF, envelope and recovery crypto. */
public object AccountCrypto {
    /** Creates all signup material for one password. */
    suspend fun createAccount(
        email: AccountEmail,
        password: String,
    ): AccountMaterial {
        // This check runs before any key is drawn or derived.
        validateUnicode(password)
        val accountKey = AccountKey(CryptographyRandom.nextBytes(32))
        // Signup goes through changePassword, so a first password and a later one are wrapped the
        // same way; signup always uses KdfVersion.V1.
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
            // The associated data is rebuilt from keys.email and keys.version. A wrong key, email
            // or version, or an altered blob, makes GCM decryption throw.
            val bytes = cipher.decrypt(wrap.blob.copyBytes(), passwordAad(keys.email, keys.version))
            try {
                AccountKey(bytes)
            } finally {
                // The decrypted copy is zeroed even if building AccountKey throws.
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
            // The derived keys are cleared even when encryption throws.
            keys.clear()
        }
    }
}

internal suspend fun recoveryWrap(email: AccountEmail, accountKey: AccountKey): RecoveryWrap {
    val signingKey = CryptographySystem.getDefaultProvider()
        .get(ECDSA)
        .keyPairGenerator(EC.Curve.P256)
        .generateKey()
    val publicKey = WireBytes(signingKey.publicKey.encodeToByteArray(EC.PublicKey.Format.RAW.Uncompressed))
    val privateKey = signingKey.privateKey.encodeToByteArray(EC.PrivateKey.Format.DER.Generic)
    // The payload is the account key's bytes followed by the DER private key.
    val payload = accountKey.copyBytes() + privateKey
    val wrapKey = CryptographyRandom.Default.nextBytes(32)
    try {
        // The associated data binds the ciphertext to the email and to the uncompressed public
        // key, which is returned in clear beside it.
        val aad = "nearleaf/v1/recovery-wrap/${email.value}".encodeToByteArray() + publicKey.copyBytes()
        return RecoveryWrap(
            WireBytes(cipher(wrapKey).encrypt(payload, aad)),
            publicKey,
        )
    } finally {
        privateKey.fill(0)
        payload.fill(0)
        wrapKey.fill(0)
    }
}

internal suspend fun cipher(key: ByteArray): IvAuthenticatedCipher =
    CryptographySystem.getDefaultProvider()
        .get(AES.GCM)
        .keyDecoder()
        .decodeFromByteArray(AES.Key.Format.RAW, key)
        .cipher()

/**
 * Cancellation and Error are rethrown so they still propagate. Every other Throwable from the
 * block becomes Failure(CannotUnlock).
 */
internal suspend fun <T> openEnvelope(block: suspend () -> T): AccountResult<T> =
    try {
        AccountResult.Success(block())
    } catch (exception: CancellationException) {
        throw exception
    } catch (error: Error) {
        throw error
    } catch (_: Throwable) {
        AccountResult.Failure(AccountError.CannotUnlock)
    }

private fun passwordAad(email: AccountEmail, version: KdfVersion): ByteArray =
    "nearleaf/v1/password-wrap/${version.wireValue}/${email.value}".encodeToByteArray()
