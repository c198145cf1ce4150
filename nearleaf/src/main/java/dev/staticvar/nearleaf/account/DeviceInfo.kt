package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val deviceId: String,
    val name: WireBytes? = null,
    val lastUsedAt: Long,
) {
    /**
     * Runs on decoding too, so bad ids or names fail deserialization.
     */
    init {
        checkDeviceId(deviceId)
        // A device name may be at most 512 bytes long.
        name?.let { checkInput(it.size <= 512, AccountError.InvalidLength) }
    }
}
