package dev.staticvar.nearleaf.sync.engine

/**
 * Callback used by keepSynced that marks the bound [InkSync] offline; see [KeepSyncedNoteOffline].
 */
internal class KeepSyncedInkOffline(private val receiver: InkSync) : () -> Unit {
    override fun invoke() {
        receiver.offline()
    }
}
