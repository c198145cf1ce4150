package dev.staticvar.nearleaf.sync.engine

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import kotlinx.coroutines.CoroutineScope

/**
 * Per-connection block for keepSynced with an [InkSync]; see [KeepSyncedNoteBlock].
 */
internal class KeepSyncedInkBlock(
    private val sync: InkSync,
) : suspend (CoroutineScope, DefaultClientWebSocketSession) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
        socket: DefaultClientWebSocketSession,
    ) {
        // Built on the per-connection scope, as in the note block.
        val messages = scope.inkMessages(socket)
        try {
            sync.run(InkSocket(socket, messages))
        } finally {
            // Cancelled in finally, so this runs whether run returns, throws or is cancelled.
            messages.cancel()
        }
    }
}
