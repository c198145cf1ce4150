package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.RevisionText
import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.storage.SyncState
import dev.staticvar.nearleaf.storage.content
import dev.staticvar.nearleaf.sync.protocol.ClientMessage
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import dev.staticvar.nearleaf.sync.protocol.NoteId
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import dev.staticvar.nearleaf.sync.protocol.RevisionEnvelope
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.staticvar.nearleaf.sync.protocol.ServerMessage
import dev.staticvar.nearleaf.sync.protocol.SyncCursor
import dev.staticvar.nearleaf.sync.protocol.SyncProtocol
import dev.staticvar.nearleaf.text.MergeResult
import dev.staticvar.nearleaf.text.merge
import dev.staticvar.nearleaf.text.moveConflicts
import dev.staticvar.nearleaf.text.newConflicts
import dev.whyoleg.cryptography.random.CryptographyRandom
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.io.encoding.Base64
import kotlin.time.Clock
import kotlin.time.Instant

/** Whether a relay message rules the subscription out: an ending status, or a refusal. */
private fun ServerMessage.endsPro(): Boolean =
    (this is ServerMessage.Pro && !active) ||
        (this is ServerMessage.Error && code == ProtocolErrorCode.PRO_REQUIRED)

/**
 * Builds the note stored after a merge: existing conflicts are moved to
 * follow the merged text, and the merge's new conflicts are appended.
 */
private fun merged(
    stored: StoredNote?,
    result: MergeResult,
    now: Instant,
): StoredNote =
    StoredNote(
        text = result.text,
        updatedAt = now,
        conflicts =
            moveConflicts(
                old = stored?.text.orEmpty(),
                new = result.text,
                conflicts = stored?.conflicts.orEmpty(),
            ) + result.newConflicts(),
    )

/** The connection failure a relay's [code] maps to. */
internal fun failure(code: ProtocolErrorCode): Exception =
    when (code) {
        // Only SESSION_ENDED gets its own exception type, so callers can tell a closed session
        // apart from other refusals. Every other code, PRO_REQUIRED included, becomes a generic
        // SyncFailure whose message names the code. endsPro checks PRO_REQUIRED separately, on the
        // relay message itself.
        ProtocolErrorCode.SESSION_ENDED -> SessionEnded()
        else -> SyncFailure("The relay refused a message: $code")
    }

/** The id of the synced note. */
val NOTE_ID: NoteId = NoteId("note")

/** A random, URL-safe revision id from 16 random bytes. */
private fun randomRevisionId(): RevisionId =
    RevisionId(
        Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT).encode(CryptographyRandom.nextBytes(16)),
    )

/**
 * The whole of sync: one relay, one note, one envelope in flight.
 */
class NoteSync(
    private val store: NoteStore,
    private val cipher: NoteCipher,
    private val deviceId: DeviceId,
    private val clock: Clock = Clock.System,
    private val newRevisionId: () -> RevisionId = { randomRevisionId() },
) {
    /** One caller goes online at a time. */
    private val running = Mutex()
    // Conflated: any number of localChanged calls before the session looks collapse into one
    // wake-up, and the session rereads the whole note anyway.
    private val localChanges = Channel<Unit>(Channel.CONFLATED)

    /**
     * Each remote merge that changed the note. Bounded: a burst drops old merges, the editor
     * already has the newest text.
     */
    private val mergedNotes = MutableSharedFlow<MergeResult>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val merges: SharedFlow<MergeResult> = mergedNotes
    private val currentStatus = MutableStateFlow(SyncStatus.Syncing)

    /** The engine's liveness. */
    val status: StateFlow<SyncStatus> = currentStatus

    /** Set by [localChanged] until a session picks the change up. */
    @Volatile private var changeWaiting = false

    /** The relay's verdict on the account's Pro; null until a relay has said it. */
    private val currentPro = MutableStateFlow<Boolean?>(null)
    val pro: StateFlow<Boolean?> = currentPro

    /** The note changed on this device. */
    fun localChanged() {
        // Set before the status and the wake-up, so a session computing busy on its next turn
        // already counts this change.
        changeWaiting = true
        // Only Synced is lowered; Offline and UpdateNeeded stay as they are until a session runs.
        currentStatus.update { if (it == SyncStatus.Synced) SyncStatus.Syncing else it }
        localChanges.trySend(Unit) // conflated single slot: producers never block
    }

    /**
     * Agrees a sync version and the account's Pro with the relay, then plays out the session.
     * Returns when the connection closes.
     */
    suspend fun run(connection: SyncConnection): Unit = running.withLock {
        try {
            // A connection closed before the relay named its versions ends quietly; the finally
            // still marks the engine offline.
            val version = agreeVersion(connection) ?: return@withLock
            if (awaitPro(connection)) Session(connection, store.loadSync() ?: SyncState(), version).run()
        } finally {
            offline()
        }
    }

    private suspend fun agreeVersion(connection: SyncConnection): Int? {
        val relay = relayVersions(connection) ?: return null
        val version = SyncProtocol.sharedVersion(relay)
        // A relay newer than every version this client speaks needs an app update; any other
        // outcome lifts that lockout.
        val updateNeeded = version == null && relay.first > SyncProtocol.VERSIONS.last
        currentStatus.update {
            if (updateNeeded) SyncStatus.UpdateNeeded
            else if (it == SyncStatus.UpdateNeeded) SyncStatus.Offline else it
        }
        // Throws even after UpdateNeeded is set; offline() keeps that status through the finally.
        return version ?: throw SyncFailure("The relay speaks only sync versions " + relay)
    }

    /** The version range from the relay's first message; null when the connection closed. */
    private suspend fun relayVersions(connection: SyncConnection): IntRange? =
        when (val message = connection.incoming.receiveCatching().getOrNull()) {
            null -> null
            is ServerMessage.Versions -> message.oldest..message.newest
            is ServerMessage.Error -> throw failure(message.code)
            else -> throw SyncFailure("The relay did not say its sync versions first")
        }

    /** `true` once the relay says the account's Pro is active, `false` when the connection closes. */
    private suspend fun awaitPro(connection: SyncConnection): Boolean {
        // An inactive Pro does not end the wait: it is published as false and a later Pro message
        // can still open the session.
        while (true) {
            val message = connection.incoming.receiveCatching().getOrNull() ?: return false
            when (message) {
                is ServerMessage.Pro -> {
                    currentPro.value = message.active
                    if (message.active) return true
                }
                is ServerMessage.Error -> throw failure(message.code)
                else -> throw SyncFailure("The relay did not say the account's Pro first")
            }
        }
    }

    /** `UpdateNeeded` outranks `Offline`. */
    internal fun offline() = currentStatus.update {
        // Runs on every exit from run, including failures thrown inside the session.
        if (it == SyncStatus.UpdateNeeded) it else SyncStatus.Offline
    }

    /** Seals the pending text against its base; throws when the note outgrew the wire. */
    private suspend fun seal(pending: RevisionText, base: RevisionText?) =
        cipher.seal(
            NOTE_ID, RevisionId(pending.revisionId), base?.let { RevisionId(it.revisionId) },
            deviceId, pending.text,
        ) ?: throw SyncFailure("The note is too large to sync")

    /**
     * One connected session: catches up, then pushes local changes and merges remote ones.
     * One envelope is ever in flight.
     */
    private inner class Session(
        private val connection: SyncConnection,
        private var state: SyncState,
        private val version: Int,
    ) {
        /** Catch-up is still paging. */
        private var paging = true
        /** A push of the pending text the relay has not settled yet. */
        private var pushing = false
        /**
         * A remote head held back while the relay's answer to our push is awaited: [accepted]
         * merges it, [conflict] discards it.
         */
        private var waiting: RevisionEnvelope? = null

        suspend fun run() {
            // Edits that landed while we were offline count too.
            changeWaiting = false
            currentStatus.value = SyncStatus.Syncing
            // The saved cursor makes catch-up resume after the last page that was stored.
            connection.send(ClientMessage.Hello(version, SyncCursor(state.cursor)))
            while (true) {
                // Recomputed every turn, so the status drops to Synced only when nothing is
                // paging, pushing or waiting.
                val busy = paging || pushing || changeWaiting
                currentStatus.value = if (busy) SyncStatus.Syncing else SyncStatus.Synced
                val event = select {
                    connection.incoming.onReceiveCatching { result ->
                        result.getOrNull()?.let { Event.Received(it) } ?: Event.Closed
                    }
                    localChanges.onReceive { Event.LocalChange }
                }
                when (event) {
                    Event.Closed -> return
                    Event.LocalChange -> {
                        // Cleared before reading the note: a save landing between the read and
                        // the wait must make the next turn loop again.
                        changeWaiting = false
                        // May return at once while paging or pushing; the change is then picked up
                        // when the page ends or the push is accepted.
                        pushIfChanged()
                    }
                    // The account lost Pro: the session ends.
                    is Event.Received if event.message.endsPro() -> {
                        // Returning ends the session; run's finally then marks the engine offline.
                        currentPro.value = false
                        return
                    }
                    is Event.Received -> receive(event.message)
                }
            }
        }

        private suspend fun receive(message: ServerMessage) {
            when (message) {
                is ServerMessage.Revisions -> page(message)
                // Live heads are ignored until catch-up is done.
                is ServerMessage.Head -> if (!paging) head(message)
                is ServerMessage.Accepted ->
                    // A duplicate ack after [accepted] promoted the base settles nothing new.
                    if (message.revisionId.value == state.pending?.revisionId) accepted()
                // Another device landed first: merge it, and our text answers against it next.
                is ServerMessage.Conflict -> conflict(message.currentHead)
                is ServerMessage.Error -> throw failure(message.code)
                // Answered before the session began.
                is ServerMessage.Pro, is ServerMessage.Versions -> Unit
            }
        }

        /** One page of catch-up. */
        private suspend fun page(page: ServerMessage.Revisions) {
            for (entry in page.revisions) take(entry.revision)
            // A held head keeps the cursor where it is.
            if (waiting == null) state = state.copy(cursor = page.nextCursor.value)
            // Saved even when a held head kept the cursor still, so merged bases survive a
            // restart.
            store.saveSync(state)
            // The next page is asked for 32 revisions.
            if (page.moreAvailable) connection.send(ClientMessage.Pull(page.nextCursor, 32))
            else {
                paging = false
                // A pending text from an earlier session goes out first, else the current text.
                state.pending?.let { push(seal(it, state.base)) } ?: pushIfChanged()
            }
        }

        /** A new head the relay announces live. */
        private suspend fun head(message: ServerMessage.Head) {
            take(message.entry.revision)
            // maxOf keeps the cursor from moving back when a head arrives with an older cursor
            // than catch-up reached.
            if (waiting == null) state = state.copy(cursor = maxOf(state.cursor, message.entry.cursor.value))
            store.saveSync(state)
        }

        /** Resolves one remote head against local state. */
        private suspend fun take(head: RevisionEnvelope) {
            val pending = state.pending
            when {
                // A head we already hold as the base.
                head.revisionId.value == state.base?.revisionId -> Unit
                // Another device's head while our push is unsettled: hold it.
                pending != null && head.revisionId.value != pending.revisionId -> waiting = head
                // Our own push echoing back; edits made while it was in flight go out next.
                pending != null -> accepted()
                // Another device's head.
                else -> mergeRemote(head)
            }
        }

        private suspend fun conflict(head: RevisionEnvelope) {
            // Cleared before mergeRemote, whose saved state derives from this one and so no longer
            // carries the rejected pending.
            state = state.copy(pending = null)
            pushing = false
            // Any held head is dropped; the conflict names the relay's current head, which is
            // merged instead.
            waiting = null
            mergeRemote(head) // three-way against our base
            pushIfChanged()   // our text becomes the new pending, answered against the merge
        }

        private suspend fun accepted() {
            // Promotion first, the held merge second.
            state = state.copy(base = state.pending, pending = null)
            pushing = false
            store.saveSync(state)
            waiting?.let { held ->
                waiting = null
                mergeRemote(held)
            }
            // Edits made while the push was in flight go out as the next push. Runs last, so the
            // comparison is against the newly promoted base.
            pushIfChanged()
        }

        /**
         * Opens and three-way-merges a remote head into the note, then records it as the base.
         */
        suspend fun mergeRemote(head: RevisionEnvelope) {
            val remote = cipher.open(head) ?: throw SyncFailure("The relay sent a note that does not open")
            // Built once, before the loop; state.base still holds the old base, which the merge
            // below needs as the common ancestor.
            val next = state.copy(base = RevisionText(head.revisionId.value, remote))
            // A lost save means the note changed meanwhile: read it again and merge anew.
            do {
                val current = store.load()
                val result = merge(state.base?.text.orEmpty(), current?.text.orEmpty(), remote)
                val note = merged(current, result, clock.now())
                // An unchanged note saves only the sync state and emits no merge.
                val changed = note.content != current.content
                // A false result means the note no longer matched current.content, so the loop
                // reads it again.
                val applied = if (changed) store.saveMerge(current.content, note, next)
                else { store.saveSync(next); true }
                // tryEmit never suspends; with one buffer slot a burst keeps only the newest
                // merges.
                if (applied && changed) mergedNotes.tryEmit(result)
            } while (!applied)
            // Updated only after the save landed, so memory never runs ahead of the store.
            state = next
        }

        /**
         * Queues a push of the current text if it moved. New pending text overwrites any stale
         * pending value; a text equal to the base is never sent.
         */
        private suspend fun pushIfChanged() {
            if (paging || pushing) return // catch-up or a push already owns the connection
            currentStatus.value = SyncStatus.Syncing
            val text = store.load()?.text.orEmpty()
            // The pending text, if any, is left as it is when the note matches the base.
            if (text == state.base?.text.orEmpty()) return
            // Every push gets a fresh revision id, so an ack or an echo matches only the latest
            // pending text.
            val pending = RevisionText(newRevisionId().value, text)
            val envelope = seal(pending, state.base)
            // The pending text is saved before it is sent.
            state = state.copy(pending = pending)
            store.saveSync(state)
            push(envelope)
        }

        private suspend fun push(envelope: RevisionEnvelope) {
            connection.send(ClientMessage.Push(envelope))
            // Set after send: a send that throws leaves pushing false.
            pushing = true
        }
    }
}
