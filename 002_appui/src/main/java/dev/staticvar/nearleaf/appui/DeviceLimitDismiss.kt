package dev.staticvar.nearleaf.appui

/**
 * Adapts sync.dismiss into a () -> Unit callback that holds only the controller.
 */
private class DeviceLimitDismiss(private val sync: SyncController) : () -> Unit {
    override fun invoke() =
        sync.dismiss()
}
