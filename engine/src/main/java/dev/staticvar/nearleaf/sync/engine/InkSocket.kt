package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkClientMessage
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.InkSyncCodec
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.ReceiveChannel

/** The production [InkConnection], over a websocket session: each client message goes out as one
 *  binary frame. */
internal class InkSocket(
    private val session: DefaultClientWebSocketSession,
    override val incoming: ReceiveChannel<InkServerMessage>,
) : InkConnection {
    override suspend fun send(message: InkClientMessage) {
        // fin = true sends each encoded client message as one complete binary frame, not split
        // into fragments.
        session.sendOrDrop(Frame.Binary(fin = true, data = InkSyncCodec.encodeClient(message)))
    }
}
