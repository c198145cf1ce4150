package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.InkClientMessage
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * The connection an ink room talks over, speaking [InkServerMessage]/[InkClientMessage].
 *
 * [InkSocket] is the production implementation over a Ktor websocket session.
 */
public interface InkConnection {
    /** The messages the server pushes. */
    public val incoming: ReceiveChannel<InkServerMessage>

    /** Sends one client message. */
    public suspend fun send(message: InkClientMessage)
}
