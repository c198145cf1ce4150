/*
 * Serializable payload holding one device id, run through checkDeviceId at construction.
 */
package dev.staticvar.nearleaf.account

import kotlinx.serialization.Serializable

@Serializable
public data class DeviceSignOutRequest(
    private val deviceId: String,
) {
    init {
        checkDeviceId(deviceId)
    }
}
