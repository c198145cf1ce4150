package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.protocol.DeviceId

/**
 * Adapts devices.signOut into a (DeviceId) -> Unit callback that holds only the controller.
 */
private class DevicesPageSignOut(private val devices: DevicesController) : (DeviceId) -> Unit {
    override fun invoke(id: DeviceId) =
        devices.signOut(id)
}
