package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.ClientMessage
import dev.staticvar.nearleaf.sync.protocol.ServerMessage

import kotlinx.coroutines.channels.ReceiveChannel

/**
 * A sync connection: [ServerMessage]s arrive on [incoming], [ClientMessage]s go out through [send].
 */
public interface SyncConnection {
    /**
     * Being a channel, each message goes to exactly one receiver. Two collectors would split the
     * messages between them.
     */
    public val incoming: ReceiveChannel<ServerMessage>
    public suspend fun send(message: ClientMessage)
}
