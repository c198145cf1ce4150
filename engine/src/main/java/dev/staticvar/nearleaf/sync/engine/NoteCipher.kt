/*
 * Encrypts and decrypts note revision text with AES-GCM under a key derived from the account key
 * through HKDF-SHA256. Instances come only from create, which derives that key. seal binds the
 * envelope metadata as associated data and prefixes a schema byte. open checks the byte, strips it
 * and decrypts against the same metadata. authenticated turns decryption failures into null.
 */
package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.sync.protocol.Ciphertext
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import dev.staticvar.nearleaf.sync.protocol.NoteId
import dev.staticvar.nearleaf.sync.protocol.RevisionEnvelope
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.whyoleg.cryptography.BinarySize.Companion.bytes
import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.algorithms.AES
import dev.whyoleg.cryptography.algorithms.HKDF
import dev.whyoleg.cryptography.algorithms.SHA256
import dev.whyoleg.cryptography.operations.IvAuthenticatedCipher
import java.util.concurrent.CancellationException

/** Opaque note-content AEAD bound to the account. */
class NoteCipher private constructor(private val cipher: IvAuthenticatedCipher) {
    /** Encrypt one note revision; null if the plaintext is over the size limit. */
    suspend fun seal(
        noteId: NoteId,
        revisionId: RevisionId,
        baseRevisionId: RevisionId?,
        deviceId: DeviceId,
        text: String,
    ): RevisionEnvelope? {
        val plaintext = text.encodeToByteArray()
        // The limit applies to UTF-8 bytes, not characters: 100,000 three-byte characters make
        // 300,000 bytes, above 262,115, so the result is null.
        if (plaintext.size > MAX_PLAINTEXT_BYTES) return null
        // A placeholder with tombstone false and empty ciphertext lets associatedData see the same
        // fields that open reads later; the ciphertext itself is not bound.
        val envelope = RevisionEnvelope(noteId, revisionId, baseRevisionId, deviceId, false, Ciphertext(byteArrayOf()))
        val sealed = cipher.encrypt(plaintext, associatedData(envelope))
        // Stored layout is one schema byte followed by the cipher output.
        return envelope.copy(ciphertext = Ciphertext(byteArrayOf(SCHEMA_VERSION.toByte()) + sealed))
    }

    /** Decrypt and authenticate; null on wrong key, tampering, or unknown schema. */
    suspend fun open(revision: RevisionEnvelope): String? {
        val bytes = revision.ciphertext.toByteArray()
        // Empty input or any other leading byte returns null without attempting decryption.
        if (bytes.isEmpty() || bytes[0] != SCHEMA_VERSION.toByte()) return null
        return authenticated {
            cipher
                .decrypt(bytes.copyOfRange(1, bytes.size), associatedData(revision))
                .decodeToString(throwOnInvalidSequence = true)
        }
    }

    companion object {
        suspend fun create(accountKey: AccountKey): NoteCipher =
            NoteCipher(accountCipher(accountKey, KEY_INFO))
    }
}

internal suspend fun <T> authenticated(block: suspend () -> T): T? =
    try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so a cancelled coroutine is not reported as failed
        // authentication.
        throw e
    } catch (e: Error) {
        // Resource errors (OutOfMemory) must still surface instead of
        // masquerading as "key absent".
        throw e
    } catch (e: Throwable) {
        // AEAD/UTF-8 failures: the input did not authenticate.
        null
    }

private val KEY_INFO = "nearleaf/v1/note-key".encodeToByteArray()

private const val SCHEMA_VERSION = 1

/** Largest plaintext, in bytes, that [NoteCipher.seal] and [InkCipher.seal] accept. */
internal const val MAX_PLAINTEXT_BYTES = 262_115

/**
 * Every id and the tombstone flag go into the associated data, so changing any of them after
 * sealing makes decryption fail; a null base revision contributes an empty field.
 */
private fun associatedData(revision: RevisionEnvelope): ByteArray =
    arrayOf(
        "nearleaf/v1/note",
        "1",
        revision.noteId.value,
        revision.revisionId.value,
        revision.baseRevisionId?.value ?: "",
        revision.deviceId.value,
        revision.tombstone.toString(),
    ).joinToString("|").encodeToByteArray()

internal suspend fun accountCipher(accountKey: AccountKey, info: ByteArray): IvAuthenticatedCipher {
    // 32 derived bytes give an AES-256 key.
    val derived = accountKey.derive(info, size = 32)
    try {
        return CryptographyProvider.Default.get(AES.GCM).keyDecoder().decodeFromByteArray(AES.Key.Format.RAW, derived).cipher()
    } finally {
        // The raw key bytes are zeroed whether decoding succeeds or throws.
        derived.fill(0)
    }
}

internal suspend fun AccountKey.derive(info: ByteArray, size: Int): ByteArray {
    val accountBytes = copyBytes()
    try {
        // The salt is empty, so the info bytes alone separate keys derived from one account key.
        return CryptographyProvider.Default.get(HKDF)
            .secretDerivation(SHA256, size.bytes, salt = byteArrayOf(), info = info)
            .deriveSecretToByteArray(accountBytes)
    } finally {
        // The copied account key material is wiped on every exit path.
        accountBytes.fill(0)
    }
}
