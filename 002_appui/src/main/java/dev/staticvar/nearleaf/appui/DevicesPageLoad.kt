package dev.staticvar.nearleaf.appui

/**
 * Adapts devices.load into a () -> Unit callback that holds only the controller.
 */
private class DevicesPageLoad(private val devices: DevicesController) : () -> Unit {
    override fun invoke() =
        devices.load()
}
