package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.sync.protocol.DecodeResult
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.InkSyncCodec
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.sync.protocol.SyncCodec

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.websocket.Frame
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Keeps a [NoteSync] or an [InkSync] connected to the relay socket at [url], signed in with the
 * session [token]. Each connection runs one session of the sync; when it ends the sync is marked
 * offline, and the socket is opened again after [backoff], until the caller is cancelled or the
 * relay ends the session ([SessionEnded] is thrown).
 *
 * The token travels as the one subprotocol [offer]ed in `Sec-WebSocket-Protocol`.
 */
public class RelaySocket(
    private val client: HttpClient,
    private val url: String,
    private val token: String,
) {
    /** How one connection attempt ended. */
    internal enum class Outcome {
        /** The socket never opened. */
        Failed,

        /** The socket opened, and has closed since. */
        Closed,
    }

    /** Runs [sync] over the notes socket, connection after connection, until cancelled. */
    public suspend fun keepSynced(sync: NoteSync) {
        keepSynced(
            // Marks the bound NoteSync offline after each connection.
            offline = { sync.offline() },
        ) { scope, socket ->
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

    /** Runs [sync] over the ink socket, connection after connection, until cancelled. */
    public suspend fun keepSynced(sync: InkSync) {
        keepSynced(offline = { sync.offline() }) { scope, socket ->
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

    private suspend fun keepSynced(
        offline: () -> Unit,
        block: suspend (CoroutineScope, DefaultClientWebSocketSession) -> Unit,
    ) {
        var failures = 0
        while (true) {
            val outcome = connect(block)
            // A connection that fails before the sync's own session began leaves its status as it
            // was; this marks it offline either way.
            offline()
            // A socket that opened starts the count again.
            if (outcome == Outcome.Closed) failures = 0
            delay(backoff(failures++))
        }
    }

    /** Opens the socket once and runs [block] over it; a failure ends the attempt, not the loop. */
    private suspend fun connect(block: suspend (CoroutineScope, DefaultClientWebSocketSession) -> Unit): Outcome {
        var outcome = Outcome.Failed
        try {
            client.webSocket(url, request = { offer(token) }) {
                // Set before block runs, so the outcome already reads Closed once the socket
                // opened, even if block then throws.
                outcome = Outcome.Closed
                // coroutineScope waits for every child launched on the scope handed to block
                // before the socket closes.
                coroutineScope { block(this, this@webSocket) }
            }
        } catch (ended: SessionEnded) {
            // The relay signed this device out: no later connection can sync, so the caller hears it.
            throw ended
        } catch (cause: Exception) {
            // Cancellation stays cancellation; any other failure ends only this attempt.
            currentCoroutineContext().ensureActive()
        }
        return outcome
    }
}

// The frame loops of a session turn the socket's incoming frames into
// `ReceiveChannel`s of decoded messages; a close frame or a vanished
// connection ends the iteration.

// Best-effort send: a failed send is dropped, but cancellation still
// propagates.
internal suspend fun DefaultClientWebSocketSession.sendOrDrop(frame: Frame) {
    try {
        send(frame)
    } catch (cause: Exception) {
        // A CancellationException is caught here too; ensureActive rethrows only when this
        // coroutine's own job is cancelled, so a socket failure alone is still dropped.
        currentCoroutineContext().ensureActive() // cancellation stays cancellation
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
