package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
data class DeviceList(
    val devices: List<DeviceInfo>,
) {
    /**
     * Checked on decode too; an empty list passes this limit.
     */
    init {
        // At most five devices are accepted.
        checkInput(devices.size <= 5, AccountError.InvalidLength)
    }
}
