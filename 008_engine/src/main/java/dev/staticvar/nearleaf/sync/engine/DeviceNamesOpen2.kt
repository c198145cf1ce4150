package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.DeviceId

/** Opens a name sealed by [DeviceNames.seal]: skips the version byte and decrypts the rest. */
internal class DeviceNamesOpen2(
    private val names: DeviceNames,
    private val bytes: ByteArray,
    private val device: DeviceId,
) {
    /**
     * Fails for a name sealed under another device id. Malformed UTF-8 throws instead of being
     * replaced.
     */
    suspend operator fun invoke(): String = names.cipher.decrypt(
        bytes.copyOfRange(1, bytes.size),
        associatedData(device),
    ).decodeToString(throwOnInvalidSequence = true)
}
