package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.account.WireBytes
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import dev.whyoleg.cryptography.operations.IvAuthenticatedCipher

/**
 * Seals device names under a cipher derived from the account key.
 *
 * A sealed name is a version byte followed by the ciphertext. The device id
 * in the associated data keeps one device's name from being passed off as
 * another's.
 */
public class DeviceNames private constructor(
    internal val cipher: IvAuthenticatedCipher,
) {
    /**
     * Names longer than 64 chars are cut before sealing, so an opened name can be shorter than the
     * one given. The leading 1 is the version byte the opener skips.
     */
    public suspend fun seal(
        device: DeviceId,
        name: String,
    ): WireBytes =
        WireBytes(
            byteArrayOf(1) +
                cipher.encrypt(
                    plaintext = name.shortened().encodeToByteArray(),
                    associatedData = associatedData(device),
                ),
        )

    internal companion object {
        public suspend fun create(accountKey: AccountKey): DeviceNames = DeviceNames(accountCipher(accountKey, KEY_INFO))

        /**
         * Opens a name sealed by [DeviceNames.seal]: skips the version byte and decrypts the rest.
         * Fails for a name sealed under another device id. Malformed UTF-8 throws instead of being
         * replaced.
         */
        public suspend fun open(names: DeviceNames, bytes: ByteArray, device: DeviceId): String = names.cipher.decrypt(
            bytes.copyOfRange(1, bytes.size),
            associatedData(device),
        ).decodeToString(throwOnInvalidSequence = true)
    }
}

private val KEY_INFO = "nearleaf/v1/device-name-key".encodeToByteArray()

// Caps a name at 64 chars without splitting a surrogate pair.
private fun String.shortened(): String =
    if (length <= 64) this else substring(0, if (this[63].isHighSurrogate()) 63 else 64)

/**
 * Seal and open must build identical bytes here, or decryption fails.
 */
internal fun associatedData(device: DeviceId): ByteArray =
    "nearleaf/v1/device-name|1|${device.value}".encodeToByteArray()
