package dev.staticvar.nearleaf.sync.engine

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import kotlinx.coroutines.CoroutineScope

/**
 * Per-connection block for keepSynced: runs [sync] over the open websocket with a [noteMessages]
 * channel, which is cancelled on the way out.
 */
internal class KeepSyncedNoteBlock(
    private val sync: NoteSync,
) : suspend (CoroutineScope, DefaultClientWebSocketSession) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope,
        socket: DefaultClientWebSocketSession,
    ) {
        // The channel is built on the per-connection scope passed in, not a longer-lived one.
        val messages = scope.noteMessages(socket)
        try {
            sync.run(NoteSocket(socket, messages))
        } finally {
            // In finally, so the channel is cancelled whether run returns, throws or is cancelled.
            messages.cancel()
        }
    }
}
