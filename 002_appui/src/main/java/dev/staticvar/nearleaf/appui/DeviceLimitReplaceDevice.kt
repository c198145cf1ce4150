package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.protocol.DeviceId

/**
 * Adapts sync.replaceDevice into a (DeviceId) -> Unit callback that holds only the controller.
 */
private class DeviceLimitReplaceDevice(private val sync: SyncController) : (DeviceId) -> Unit {
    override fun invoke(id: DeviceId) =
        sync.replaceDevice(id)
}
