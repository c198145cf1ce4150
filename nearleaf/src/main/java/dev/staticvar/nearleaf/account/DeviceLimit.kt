package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class DeviceLimit(
    val devices: List<DeviceInfo>,
    val passwordWrap: PasswordWrap,
) {
    /**
     * Also runs when decoding, so a sixth device fails deserialization.
     */
    init {
        // At most five devices are accepted.
        checkInput(devices.size <= 5, AccountError.InvalidLength)
    }
}
