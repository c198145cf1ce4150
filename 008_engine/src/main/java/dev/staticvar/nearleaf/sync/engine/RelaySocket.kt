package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.DecodeResult
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.InkSyncCodec
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.sync.protocol.SyncCodec

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.websocket.Frame
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.ensureActive

// The frame loops of a session turn the socket's incoming frames into
// `ReceiveChannel`s of decoded messages; a close frame or a vanished
// connection ends the iteration.

// Best-effort send: a failed send is dropped, but cancellation still
// propagates.
private suspend fun DefaultClientWebSocketSession.sendOrDrop(frame: Frame) {
    try {
        send(frame)
    } catch (cause: Exception) {
        // A CancellationException is caught here too; ensureActive rethrows only when this
        // coroutine's own job is cancelled, so a socket failure alone is still dropped.
        coroutineContext.ensureActive() // cancellation stays cancellation
    }
}

// Delay after `failures` consecutive failures: doubling from one second,
// capped at 64 seconds.
private fun backoff(failures: Int): Duration = (1 shl failures.coerceAtMost(6)).seconds

// Offers each subprotocol in its own `Sec-WebSocket-Protocol` header.
private fun HttpRequestBuilder.offer(vararg protocols: String) {
    // Each header call adds a value rather than replacing one, so every protocol gets its own
    // header line; with no protocols, no header is sent.
    for (protocol in protocols) header("Sec-WebSocket-Protocol", protocol)
}

// `noteMessages` and `inkMessages` accept only their own frame type; a
// frame of the other type fails the session.
private fun CoroutineScope.noteMessages(
    session: DefaultClientWebSocketSession,
): ReceiveChannel<ServerMessage> =
    produce {
        // The loop ends, closing the channel normally, on a close frame or when incoming ends. A
        // thrown SyncFailure closes the channel with that failure, so the consumer's next receive
        // throws it.
        for (frame in session.incoming) when (frame) {
            is Frame.Text -> send(decoded(SyncCodec.decodeServer(frame.readText())))
            is Frame.Close -> return@produce
            else -> throw SyncFailure("The relay sent a binary frame")
        }
    }

private fun CoroutineScope.inkMessages(
    session: DefaultClientWebSocketSession,
): ReceiveChannel<InkServerMessage> =
    produce {
        // produce defaults to a rendezvous channel, so send waits for the consumer, and a slow
        // consumer holds back frame reading.
        for (frame in session.incoming) when (frame) {
            is Frame.Binary -> send(decoded(InkSyncCodec.decodeServer(frame.readBytes())))
            is Frame.Close -> return@produce
            else -> throw SyncFailure("The relay sent a text frame")
        }
    }

// A rejection is terminal: it fails the session.
private fun <M> decoded(result: DecodeResult<M>): M = when (result) {
    is DecodeResult.Decoded -> result.value
    is DecodeResult.Rejected -> throw SyncFailure("The relay sent a bad message: ${result.code}")
}
