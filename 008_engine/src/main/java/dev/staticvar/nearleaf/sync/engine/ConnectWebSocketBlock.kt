package dev.staticvar.nearleaf.sync.engine

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Websocket body for [RelaySocket]'s connect: sets [RelaySocket.Outcome.Closed] and runs [block]
 * inside `coroutineScope { .. }`.
 */
internal class ConnectWebSocketBlock(
    private val outcome: Ref.ObjectRef<RelaySocket.Outcome>,
    private val block: suspend (CoroutineScope, DefaultClientWebSocketSession) -> Unit,
) : suspend (DefaultClientWebSocketSession) -> Unit {
    override suspend fun invoke(session: DefaultClientWebSocketSession) {
        // Set before block runs, so the outcome already reads Closed once the socket opened, even
        // if block then throws.
        outcome.element = RelaySocket.Outcome.Closed
        // coroutineScope waits for every child launched on the scope handed to block before invoke
        // returns.
        coroutineScope { block(this, session) }
    }
}
