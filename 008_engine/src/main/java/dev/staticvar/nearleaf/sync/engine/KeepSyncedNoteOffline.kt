package dev.staticvar.nearleaf.sync.engine

/**
 * Callback used by keepSynced that marks the bound [NoteSync] offline.
 */
internal class KeepSyncedNoteOffline(private val receiver: NoteSync) : () -> Unit {
    override fun invoke() {
        // Each call forwards to offline on the same bound receiver.
        receiver.offline()
    }
}
