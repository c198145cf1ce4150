package dev.staticvar.nearleaf.appui

class SessionSyncKeepPro(
    private val receiver: SyncController.SessionSync,
) {
    /**
     * A null pro is passed through to keepPro unchanged.
     */
    suspend operator fun invoke(pro: Boolean?) {
        with(receiver) { keepPro(pro) }
    }
}
