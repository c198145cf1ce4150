package dev.staticvar.nearleaf.appui

class SessionSyncRunSync(
    private val controller: SyncController,
    private val sessionSync: SyncController.SessionSync,
) {
    suspend operator fun invoke() {
        // Syncs the session using this same SessionSync's note sync.
        controller.keepSynced(sessionSync.session, sessionSync.noteSync)
    }
}
