package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.sync.protocol.BinRevision
import dev.staticvar.nearleaf.sync.protocol.Ciphertext
import dev.staticvar.nearleaf.sync.protocol.GenerationId
import dev.whyoleg.cryptography.operations.IvAuthenticatedCipher

/** Key-derivation context string for the ink cipher. */
private val KEY_INFO = "nearleaf/v1/ink-key".encodeToByteArray()

/** The associated data a sealed body is bound to: the generation and the revision's routing ids. */
private fun associatedData(generation: GenerationId, bin: BinRevision): ByteArray =
    listOf(
        "nearleaf/v1/ink",
        "1",
        generation.value,
        bin.binId.value,
        bin.revisionId.value,
        bin.baseRevisionId?.value ?: "",
        bin.deviceId.value,
    ).joinToString("|").encodeToByteArray()

/**
 * Seals and opens the ciphertext of ink `bin` revisions: each revision's packed body is AEAD-sealed
 * under a key derived from the paired AccountKey.
 *
 * The body is framed as one version byte then the sealed bytes.
 *
 * The generation and the revision's routing ids are bound as associated data, so a body lifted onto a
 * different (generation, bin, revision) fails to open.
 */
public class InkCipher private constructor(private val cipher: IvAuthenticatedCipher) {

    /** Seals [packed] (the packed stroke file) as [bin]'s ciphertext at [generation]; null when it is
     *  too large to seal. */
    public suspend fun seal(generation: GenerationId, bin: BinRevision, packed: ByteArray): BinRevision? {
        // Bodies above this size are not sealed and null is returned, so callers must handle a
        // null revision.
        if (packed.size > MAX_PLAINTEXT_BYTES) return null
        // Associated data omits the ciphertext, so the copy returned below yields the same bytes
        // when passed to open. A null base revision is bound as an empty field.
        val sealed = cipher.encrypt(plaintext = packed, associatedData = associatedData(generation, bin))
        // The whole-body version byte, then the sealed bytes.
        return bin.copy(ciphertext = Ciphertext(byteArrayOf(1) + sealed))
    }

    /**
     * Opens [bin]'s ciphertext at [generation]: the AEAD tag rejects a body sealed under a different
     * key or bound to different associated data.
     */
    public suspend fun open(generation: GenerationId, bin: BinRevision): Outcome<ByteArray> {
        val bytes = bin.ciphertext.toByteArray()
        return when {
            // firstOrNull also rejects an empty ciphertext as malformed instead of throwing.
            bytes.firstOrNull() != 1.toByte() ->
                Outcome.Failed(Cause.Malformed("an unrecognised ink revision ciphertext envelope"))
            else -> {
                val sealed = bytes.copyOfRange(1, bytes.size) // the whole-body version byte, stripped
                // The associated data must be rebuilt from the same generation and ids used at
                // sealing, or the tag check rejects the body, which comes back as failed.
                authenticated { cipher.decrypt(sealed, associatedData(generation, bin)) }
                    ?.let { Outcome.Done(it) }
                    ?: Outcome.Failed(Cause.Malformed("an ink revision ciphertext that does not authenticate"))
            }
        }
    }

    /** What opening a ciphertext gave: its [Done.value], or the [Failed.cause] it did not open. */
    public sealed interface Outcome<out T> {
        public class Done<T>(public val value: T) : Outcome<T>

        public class Failed(public val cause: Cause) : Outcome<Nothing>
    }

    /** Why a ciphertext did not open. */
    public sealed interface Cause {
        /** The ciphertext is not one this cipher sealed, as [reason] tells. */
        public class Malformed(public val reason: String) : Cause
    }

    public companion object {
        /** Builds the cipher from the paired [accountKey]. */
        public suspend fun create(accountKey: AccountKey): InkCipher =
            InkCipher(accountCipher(accountKey, KEY_INFO))
    }
}
