// A stand-in for the relay server: its notes socket `/sync` and ink socket `/sync/ink`, kept in
// memory. Not part of the app.
package dev.staticvar.nearleaf.relay

import dev.staticvar.nearleaf.sync.protocol.BinId
import dev.staticvar.nearleaf.sync.protocol.Ciphertexts
import dev.staticvar.nearleaf.sync.protocol.ClientMessage
import dev.staticvar.nearleaf.sync.protocol.CursorBin
import dev.staticvar.nearleaf.sync.protocol.CursorRevision
import dev.staticvar.nearleaf.sync.protocol.DecodeResult
import dev.staticvar.nearleaf.sync.protocol.GenerationId
import dev.staticvar.nearleaf.sync.protocol.InkClientMessage
import dev.staticvar.nearleaf.sync.protocol.InkGeneration
import dev.staticvar.nearleaf.sync.protocol.InkProtocol
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.InkSyncCodec
import dev.staticvar.nearleaf.sync.protocol.NoteId
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.sync.protocol.SyncCodec
import dev.staticvar.nearleaf.sync.protocol.SyncCursor
import dev.staticvar.nearleaf.sync.protocol.SyncProtocol
import io.ktor.http.HttpHeaders
import io.ktor.server.application.createRouteScopedPlugin
import io.ktor.server.application.install
import io.ktor.server.response.header
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/** Bytes of ink ciphertext one account may keep. */
const val INK_CAP_BYTES: Long = 32L * 1024 * 1024

/** An account's notes: the head of each note and the cursor each accepted revision got. */
class Notes {
    val heads = LinkedHashMap<NoteId, CursorRevision>()
    val accepted = HashMap<RevisionId, SyncCursor>()

    /** The heads after [since], [limit] at most. */
    fun page(since: SyncCursor, limit: Int): ServerMessage.Revisions {
        val after = heads.values.filter { it.cursor > since }.sortedBy { it.cursor }
        val page = after.take(limit.coerceIn(1, 32))
        return ServerMessage.Revisions(page, page.lastOrNull()?.cursor ?: since, after.size > page.size)
    }
}

/** An account's ink: the generation, the head of each bin in it, and the answers given to writes. */
class Ink(cursor: Long) {
    var generation = InkGeneration(GenerationId(newId()), SyncCursor(cursor), SyncCursor(cursor))
    val bins = LinkedHashMap<BinId, CursorBin>()
    val accepted = HashMap<RevisionId, InkServerMessage.Accepted>()

    val usedBytes: Long get() = bins.values.sumOf { it.bin.ciphertext.size.toLong() }

    /** The bins after [since], as many as fit one frame. */
    fun page(since: SyncCursor): InkServerMessage.Bins {
        val after = bins.values.filter { it.cursor > since }.sortedBy { it.cursor }
        // The ciphertexts of one page stay under a frame's 1 MiB, with room for the metadata.
        var bytes = 0
        val page = after.take(32).takeWhile { bytes += it.bin.ciphertext.size; bytes <= 960_000 }.ifEmpty { after.take(1) }
        val next = page.lastOrNull()?.cursor ?: maxOf(since, generation.startCursor)
        return InkServerMessage.Bins(generation, page, next, after.size > page.size)
    }
}

/** One open socket of a signed-in device. */
class Connection(val account: Account, val device: Device, private val socket: WebSocketSession, val ink: Boolean) {
    suspend fun send(message: ServerMessage) = socket.sendOrDrop(frame(message))

    suspend fun send(message: InkServerMessage) = socket.sendOrDrop(frame(message))

    suspend fun refuse(code: ProtocolErrorCode) = socket.refuse(ink, code)

    /** The device was signed out. */
    suspend fun end() = refuse(ProtocolErrorCode.SESSION_ENDED)
}

internal fun Route.syncRoutes(relay: Relay) {
    socket(relay, "/sync", ink = false) { connection, frame ->
        val text = (frame as? Frame.Text)?.readText().orEmpty()
        connection.note(SyncCodec.decode(text) { Json.decodeFromString(ClientMessage.serializer(), text) }.message())
    }
    socket(relay, "/sync/ink", ink = true) { connection, frame ->
        val bytes = (frame as? Frame.Binary)?.readBytes() ?: ByteArray(0)
        connection.ink(InkSyncCodec.decode(bytes, InkClientMessage.serializer()) {}.message())
    }
}

/**
 * Serves one socket: the session token comes as the offered `Sec-WebSocket-Protocol` and is echoed;
 * the relay says its versions and the account's Pro, then [handle]s each frame under the relay's lock.
 */
private fun Route.socket(relay: Relay, path: String, ink: Boolean, handle: suspend (Connection, Frame) -> Unit) = route(path) {
    install(EchoProtocol)
    webSocket {
        val token = call.request.headers.getAll(HttpHeaders.SecWebSocketProtocol).orEmpty()
            .flatMap { it.split(',') }.map { it.trim() }.firstOrNull { relay.session(it) != null }
        val connection = relay.lock.withLock {
            val (account, device) = relay.session(token) ?: return@withLock null
            Connection(account, device, this, ink).also {
                account.sockets += it
                if (ink) {
                    it.send(InkServerMessage.Versions(InkProtocol.VERSIONS.first, InkProtocol.VERSIONS.last))
                    it.send(InkServerMessage.Pro(account.pro))
                } else {
                    it.send(ServerMessage.Versions(SyncProtocol.VERSIONS.first, SyncProtocol.VERSIONS.last))
                    it.send(ServerMessage.Pro(account.pro))
                }
            }
        } ?: return@webSocket refuse(ink, ProtocolErrorCode.SESSION_ENDED)
        try {
            for (frame in incoming) {
                relay.lock.withLock {
                    when {
                        connection !in connection.account.sockets -> Unit
                        // Nothing syncs without Pro.
                        !connection.account.pro -> connection.refuse(ProtocolErrorCode.PRO_REQUIRED)
                        else -> handle(connection, frame)
                    }
                }
            }
        } finally {
            relay.lock.withLock { connection.account.sockets -= connection }
        }
    }
}

/** Echoes the offered `Sec-WebSocket-Protocol` (the session token) as the chosen one. */
private val EchoProtocol = createRouteScopedPlugin("EchoProtocol") {
    onCall { call ->
        call.request.headers[HttpHeaders.SecWebSocketProtocol]?.let { call.response.header(HttpHeaders.SecWebSocketProtocol, it) }
    }
}

private fun frame(message: ServerMessage) = Frame.Text(Json.encodeToString(ServerMessage.serializer(), message))

private fun frame(message: InkServerMessage) = Frame.Binary(true, inkFrame(message))

/** Sends [frame]; a socket that closed meanwhile misses it. */
private suspend fun WebSocketSession.sendOrDrop(frame: Frame) {
    runCatching { outgoing.send(frame) }
}

/** Refuses with [code], which ends the client's session, and closes. */
private suspend fun WebSocketSession.refuse(ink: Boolean, code: ProtocolErrorCode) {
    sendOrDrop(if (ink) frame(InkServerMessage.Error(code)) else frame(ServerMessage.Error(code)))
    runCatching { close(CloseReason(CloseReason.Codes.NORMAL, code.name)) }
}

/** The decoded message, or the protocol's refusal of it. */
private fun <T : Any> DecodeResult<T>.message(): Any = when (this) {
    is DecodeResult.Decoded -> value
    is DecodeResult.Rejected -> code
}

private suspend fun Connection.note(message: Any) {
    val notes = account.notes
    when (message) {
        is ProtocolErrorCode -> refuse(message)
        is ClientMessage.Hello ->
            if (message.protocolVersion !in SyncProtocol.VERSIONS) refuse(ProtocolErrorCode.UNSUPPORTED_VERSION)
            else send(notes.page(message.lastCursor, 32))
        is ClientMessage.Pull -> send(notes.page(message.sinceCursor, message.limit))
        is ClientMessage.Push -> {
            val revision = message.revision
            val id = revision.revisionId
            // A resend is answered as it was the first time.
            notes.accepted[id]?.let { return send(ServerMessage.Accepted(revision.noteId, id, it)) }
            val head = notes.heads[revision.noteId]
            // A revision has to build on the note's head; none yet takes any.
            if (head != null && revision.baseRevisionId != head.revision.revisionId) return send(ServerMessage.Conflict(head.revision))
            val entry = CursorRevision(revision, SyncCursor(++account.noteCursor))
            notes.heads[revision.noteId] = entry
            notes.accepted[id] = entry.cursor
            send(ServerMessage.Accepted(revision.noteId, id, entry.cursor))
            account.sockets.filter { !it.ink }.forEach { it.send(ServerMessage.Head(entry)) }
        }
    }
}

private suspend fun Connection.ink(message: Any) {
    val ink = account.ink
    val generation = ink.generation
    when (message) {
        is ProtocolErrorCode -> refuse(message)
        is InkClientMessage.Hello ->
            if (message.protocolVersion !in InkProtocol.VERSIONS) refuse(ProtocolErrorCode.UNSUPPORTED_VERSION)
            else { send(ink.page(message.lastCursor)); send(InkServerMessage.Usage(ink.usedBytes, INK_CAP_BYTES)) }
        is InkClientMessage.Pull -> send(ink.page(message.sinceCursor))
        is InkClientMessage.Push -> {
            val bin = message.bin
            val head = ink.bins[bin.binId]
            val used = ink.usedBytes - (head?.bin?.ciphertext?.size ?: 0) + bin.ciphertext.size
            when {
                bin.revisionId in ink.accepted -> send(ink.accepted.getValue(bin.revisionId))
                message.generation != generation.id -> send(InkServerMessage.GenerationChanged(bin.revisionId, generation))
                used > INK_CAP_BYTES -> send(InkServerMessage.DrawingFull(bin.revisionId))
                head != null && bin.baseRevisionId != head.bin.revisionId -> send(InkServerMessage.Conflict(head))
                else -> {
                    val entry = CursorBin(bin, SyncCursor(++account.inkCursor))
                    ink.bins[bin.binId] = entry
                    accepted(InkServerMessage.Accepted(bin.revisionId, entry.cursor, generation.id), InkServerMessage.Head(generation, entry))
                }
            }
        }
        is InkClientMessage.Clear -> restart(message.revisionId, message.generation, message.newGeneration, null)
        is InkClientMessage.Compact -> restart(message.revisionId, message.generation, message.newGeneration, message.ifCursor)
    }
}

/** Starts a new generation with no bins: a clear, or a compaction when [ifCursor] is given. */
private suspend fun Connection.restart(revisionId: RevisionId, from: GenerationId, to: GenerationId, ifCursor: SyncCursor?) {
    val ink = account.ink
    when {
        revisionId in ink.accepted -> send(ink.accepted.getValue(revisionId))
        from != ink.generation.id -> send(InkServerMessage.GenerationChanged(revisionId, ink.generation))
        // Compaction only when nothing landed since the client last looked.
        ifCursor != null && ifCursor.value != account.inkCursor -> send(InkServerMessage.CompactRefused(revisionId))
        else -> {
            val cursor = SyncCursor(++account.inkCursor)
            ink.generation = InkGeneration(to, cursor, if (ifCursor == null) cursor else ink.generation.lastClearCursor)
            ink.bins.clear()
            accepted(InkServerMessage.Accepted(revisionId, cursor, to), InkServerMessage.GenerationStarted(ink.generation))
        }
    }
}

/** Answers the writer, tells the account's other ink sockets, and everyone the usage. */
private suspend fun Connection.accepted(answer: InkServerMessage.Accepted, others: InkServerMessage) {
    val ink = account.ink
    ink.accepted[answer.revisionId] = answer
    send(answer)
    val usage = InkServerMessage.Usage(ink.usedBytes, INK_CAP_BYTES)
    for (socket in account.sockets.filter { it.ink }) {
        if (socket != this) socket.send(others)
        socket.send(usage)
    }
}

/** Frame: byte 1, the metadata's length as u16 big-endian, the metadata, then the ciphertexts. */
private fun inkFrame(message: InkServerMessage): ByteArray {
    val ciphertexts = Ciphertexts()
    val metadata = InkSyncCodec.json(ciphertexts).encodeToString(InkServerMessage.serializer(), message).encodeToByteArray()
    return ByteArrayOutputStream().apply {
        write(1)
        write(metadata.size ushr 8)
        write(metadata.size and 0xff)
        write(metadata)
        ciphertexts.written.forEach { write(it.toByteArray()) }
    }.toByteArray()
}
