package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.NoteCipher
import dev.staticvar.nearleaf.sync.engine.SyncSession

class SyncControllerStartCipher(
    private val session: SyncSession,
) {
    /**
     * Each call creates a cipher from the session's account key.
     */
    suspend operator fun invoke(): NoteCipher = NoteCipher.create(session.accountKey)
}
