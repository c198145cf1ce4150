/*
 * Adapts a Ktor WebSocket session to SyncConnection; relay messages are read from the supplied
 * incoming channel, and this class only encodes and sends.
 */
package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.ClientMessage
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.sync.protocol.SyncCodec

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame

import kotlinx.coroutines.channels.ReceiveChannel

/** The WebSocket side of a live Note session over a Ktor [session]. */
internal class NoteSocket(
    private val session: DefaultClientWebSocketSession,
    override val incoming: ReceiveChannel<ServerMessage>,
) : SyncConnection {
    override suspend fun send(message: ClientMessage) {
        // Each client message goes out as one text frame holding its SyncCodec encoding.
        session.sendOrDrop(Frame.Text(SyncCodec.encodeClient(message)))
    }
}
