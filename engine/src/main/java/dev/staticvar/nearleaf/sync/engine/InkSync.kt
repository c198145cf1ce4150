package dev.staticvar.nearleaf.sync.engine

import dev.staticvar.nearleaf.ink.BinId
import dev.staticvar.nearleaf.storage.PendingRestart
import dev.staticvar.nearleaf.storage.StoredBin
import dev.staticvar.nearleaf.storage.StoredGeneration
import dev.staticvar.nearleaf.sync.protocol.BinId as ProtocolBinId
import dev.staticvar.nearleaf.sync.protocol.BinRevision
import dev.staticvar.nearleaf.sync.protocol.Ciphertext
import dev.staticvar.nearleaf.sync.protocol.CursorBin
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import dev.staticvar.nearleaf.sync.protocol.GenerationId
import dev.staticvar.nearleaf.sync.protocol.InkClientMessage
import dev.staticvar.nearleaf.sync.protocol.InkGeneration
import dev.staticvar.nearleaf.sync.protocol.InkProtocol
import dev.staticvar.nearleaf.sync.protocol.InkServerMessage
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import dev.staticvar.nearleaf.sync.protocol.RevisionId
import dev.staticvar.nearleaf.sync.protocol.SyncCursor
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max
import kotlin.ranges.IntRange
import kotlin.time.ComparableTimeMark
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

// How long the pen must rest before the writing is pushed, and the
// longest a push is held back.
internal val QUIET_WAIT = 1.seconds
/**
 * With a one-second quiet wait and a five-second cap, writing that never pauses for a full second
 * is still pushed five seconds after it began to be held.
 */
internal val LONGEST_WAIT = 5.seconds

// How long the loop waits out a rate limit.
internal val RATE_LIMIT_WAIT = 5.seconds

// True when the server reports that Pro is no longer active or required.
private fun InkServerMessage.endsPro(): Boolean =
    (this is InkServerMessage.Pro && !active) ||
        (this is InkServerMessage.Error && code == ProtocolErrorCode.PRO_REQUIRED)

// The generation in the form kept in storage.
private fun InkGeneration.stored(): StoredGeneration =
    StoredGeneration(id.value, startCursor.value, lastClearCursor.value)

// The revision a server message answers, if any.
private fun InkServerMessage.answeredRevision(): RevisionId? = when (this) {
    is InkServerMessage.Accepted -> revisionId
    is InkServerMessage.GenerationChanged -> revisionId
    is InkServerMessage.CompactRefused -> revisionId
    is InkServerMessage.DrawingFull -> revisionId
    else -> null
}

// The revision a client message carries, if any.
private fun InkClientMessage.revisionId(): RevisionId? = when (this) {
    is InkClientMessage.Push -> bin.revisionId
    is InkClientMessage.Clear -> revisionId
    is InkClientMessage.Compact -> revisionId
    is InkClientMessage.Hello, is InkClientMessage.Pull -> null
}

// Rebuilds the restart message saved in the model's state, if one is pending.
private fun DrawingModel.savedRestart(): InkClientMessage? {
    // Clear and Compact both name the generation being replaced, so a pending restart cannot be
    // rebuilt without a current generation.
    val generation = state.generation?.id?.let { GenerationId(it) }
    val restart = state.restart
    // Both parts must be present. A restart with no generation, or a generation with no restart,
    // falls through to null.
    if (generation != null && restart != null) {
        val revision = RevisionId(restart.revisionId)
        val newGeneration = GenerationId(restart.newGeneration)
        // This `when` is an expression with no else branch, so it must cover every PendingRestart
        // case. Each case becomes the client message of the same kind.
        return when (restart) {
            is PendingRestart.Clear -> InkClientMessage.Clear(revision, generation, newGeneration)
            is PendingRestart.Compaction -> InkClientMessage.Compact(
                revision,
                generation,
                newGeneration,
                SyncCursor(restart.ifCursor),
            )
        }
    }
    return null
}

/** Speaks the ink-sync protocol. */
class InkSync(
    private val drawing: InkDrawing,
    private val cipher: InkCipher,
    private val deviceId: DeviceId,
    private val account: String,
    private val timeSource: TimeSource.WithComparableMarks = TimeSource.Monotonic,
    private val newId: () -> String = { UUID.randomUUID().toString() },
) {
    private val running = Mutex()
    private val currentStatus = MutableStateFlow(SyncStatus.Syncing)
    private val currentPro = MutableStateFlow<Boolean?>(null)
    private val currentUsage = MutableStateFlow<InkServerMessage.Usage?>(null)
    private val isFull = MutableStateFlow(false)
    // The live session, if any; [Session.end] closes its clear queue.
    @Volatile private var session: Session? = null

    /** The live sync outcome. */
    val status: StateFlow<SyncStatus> = currentStatus

    /** Whether the connected account holds Pro, from the relay's `pro` message. */
    val pro: StateFlow<Boolean?> = currentPro

    /** What the relay says this account's drawings use, set on every usage update. */
    private val usage: StateFlow<InkServerMessage.Usage?> = currentUsage

    /** Whether the drawing has reached its cap; new writes stop once it has. */
    private val full: StateFlow<Boolean> = isFull

    /** Remove every drawing everywhere. Null unless a session is running. */
    fun clearAll(): InkClear? {
        val clear = InkClear()
        val current = session ?: return null
        // The channel is unlimited, so sending fails only once the session has ended and closed
        // it; then the clear is dropped and null returned.
        return clear.takeIf { current.clears.trySend(it).isSuccess }
    }

    /** Runs one connection to completion. Concurrent runs are serialized. */
    suspend fun run(connection: InkConnection) {
        running.withLock {
            try {
                // Sync state kept for another account is forgotten.
                drawing.sync { if (state.account != account) forgetSync(account) }
                val version = agreeVersion(connection) ?: return
                // Waits until the relay confirms Pro for this account.
                if (!awaitPro(connection)) return
                val current = Session(connection, version)
                session = current
                try {
                    current.run()
                } finally {
                    // Cleared before the clear queue closes, so clearAll stops finding this
                    // session first.
                    session = null
                    current.end()
                }
            } finally {
                // Also covers early returns and failures before a session existed.
                session = null
                offline()
            }
        }
    }

    private suspend fun agreeVersion(connection: InkConnection): Int? {
        val relay = relayVersions(connection) ?: return null
        val shared = InkProtocol.sharedVersion(relay)
        // An update is needed only when the relay's oldest version is newer than ours; a relay
        // older than us fails without asking for an update.
        val updateNeeded = shared == null && relay.first > InkProtocol.VERSIONS.last
        currentStatus.update {
            when {
                updateNeeded -> SyncStatus.UpdateNeeded
                // Any other outcome clears an earlier UpdateNeeded, even when the versions still
                // fail to match.
                it == SyncStatus.UpdateNeeded -> SyncStatus.Offline
                else -> it
            }
        }
        return shared ?: throw SyncFailure("The relay speaks only drawing versions $relay")
    }

    private suspend fun relayVersions(connection: InkConnection): IntRange? =
        when (val message = connection.incoming.receiveCatching().getOrNull()) {
            null -> null
            is InkServerMessage.Versions -> message.oldest..message.newest
            is InkServerMessage.Error -> throw failure(message.code)
            else -> throw SyncFailure("The relay did not say its drawing versions first")
        }

    private suspend fun awaitPro(connection: InkConnection): Boolean {
        while (true) {
            // An inactive Pro message is recorded and waiting goes on; a closed connection ends
            // the wait with false.
            when (val message = connection.incoming.receiveCatching().getOrNull() ?: return false) {
                is InkServerMessage.Pro -> {
                    currentPro.value = message.active
                    if (message.active) return true
                }
                is InkServerMessage.Error -> throw failure(message.code)
                else -> throw SyncFailure("The relay did not say the account's Pro first")
            }
        }
    }

    // No connection leaves a stale sync status behind. UpdateNeeded stays until a relay
    // speaking a shared version clears it.
    internal fun offline() {
        currentStatus.update { if (it == SyncStatus.UpdateNeeded) it else SyncStatus.Offline }
    }

    /**
     * One session over one connection. Everything that touches the model runs inside
     * `drawing.sync`.
     */
    private inner class Session(
        private val connection: InkConnection,
        private val version: Int,
    ) {
        /** Clears the editor asked for while this session runs. */
        val clears = Channel<InkClear>(Channel.UNLIMITED)
        private val requests = Requests(connection)
        private val reader = Reader(requests)
        private val outbox = Outbox()
        private val writer = Writer(requests, outbox)
        private val answers = Answers(requests, reader)

        suspend fun run() {
            currentStatus.value = SyncStatus.Syncing

            // It opens with the stored cursor.
            requests.send(InkClientMessage.Hello(version, SyncCursor(drawing.sync { state.cursor })))

            while (true) {
                // While a request waits, only its rate-limit retry can fire; with no limit set,
                // the loop waits for a message or a local event.
                val pushDueIn = if (requests.waiting) requests.retryIn() else writer.pushIn()
                val event = select<InkEvent> {
                    // A failed or closed receive maps to Closed instead of throwing; values become
                    // Received.
                    connection.incoming.onReceiveCatching { result ->
                        result.getOrNull()?.let { InkEvent.Received(it) } ?: InkEvent.Closed
                    }
                    drawing.localChanges.onReceive { InkEvent.LocalChange }
                    clears.onReceive { InkEvent.Clear(it) }
                    // An overdue push gives a negative duration; clamped to zero, the timeout
                    // fires at once.
                    if (pushDueIn != null) onTimeout(pushDueIn.coerceAtLeast(Duration.ZERO)) { InkEvent.Due }
                }
                when (event) {
                    InkEvent.Closed -> return
                    InkEvent.LocalChange -> writer.changed()
                    is InkEvent.Clear -> writer.clearWanted(event.clear)
                    InkEvent.Due -> requests.retryIfDue()
                    is InkEvent.Received ->
                        if (event.message.endsPro()) {
                            // Pro has ended for this account, so the session stops.
                            currentPro.value = false
                            return
                        } else {
                            dispatch(event.message)
                        }
                }

                // Runs after every event, so each answer or edit can start the next request.
                step()
                showStatus()
            }
        }

        // Hands each relay message to the part that handles it; anything else answers the
        // one request outstanding.
        private suspend fun dispatch(message: InkServerMessage) {
            when (message) {
                is InkServerMessage.Bins -> reader.page(message)
                is InkServerMessage.Head -> reader.head(message)
                is InkServerMessage.GenerationStarted -> reader.learn(message.generation)
                is InkServerMessage.Usage -> {
                    currentUsage.value = message
                    isFull.value = message.usedBytes >= message.capBytes
                }
                is InkServerMessage.Error ->
                    if (message.code == ProtocolErrorCode.RATE_LIMITED) {
                        // The rejected request stays outstanding and is sent again once the wait
                        // has passed.
                        requests.limited()
                    } else {
                        throw failure(message.code)
                    }
                is InkServerMessage.Pro -> Unit
                is InkServerMessage.Versions -> Unit
                else -> answers.answer(message)
            }
        }

        suspend fun showStatus() {
            val busy = reader.paging || reader.repage || requests.waiting || writer.busy()
            currentStatus.value = if (busy) SyncStatus.Syncing else SyncStatus.Synced
        }

        private suspend fun step() {
            // Waiting out the network is all there is to do until it answers.
            if (reader.paging || requests.waiting) return
            // A repage waits while a push is pending; until then the writer may only resend saved
            // writes.
            val localWriteFence = drawing.sync { pendingBin != null }
            if (reader.repage && !localWriteFence) {
                reader.pageAgain()
            } else {
                writer.next(resendOnly = reader.repage)
            }
        }

        /**
         * Ends the session: closes the clear queue and withdraws every clear still waiting in
         * it or in the writer.
         */
        fun end() {
            clears.close()
            while (true) {
                // Clears still queued when the session ends are withdrawn, not sent.
                clears.tryReceive().getOrNull()?.withdraw() ?: break
            }
            writer.withdrawClears()
        }
    }

    /** The one request waiting on the network, and the rate limit telling us when to ask again. */
    private inner class Requests(private val connection: InkConnection) {
        var outstanding: InkClientMessage? = null
            private set
        private var retryAt: ComparableTimeMark? = null
        val waiting get() = outstanding != null

        suspend fun send(request: InkClientMessage) {
            // Set before sending, so a retry or answer always finds the request it belongs to.
            outstanding = request
            retryAt = null
            connection.send(request)
        }

        fun answered() {
            outstanding = null
            retryAt = null
        }

        fun limited() {
            retryAt = timeSource.markNow() + RATE_LIMIT_WAIT
        }

        /**
         * The mark lies in the future, so its elapsed time is negative. For example, 3s after a
         * 10s limit, elapsedNow is -7s and this returns 7s.
         */
        fun retryIn(): Duration? = retryAt?.elapsedNow()?.unaryMinus()

        suspend fun retryIfDue() {
            val request = outstanding ?: return
            // A Due event can arrive before the mark passes; the request is then left waiting.
            if (retryAt?.hasPassedNow() == true) send(request)
        }
    }

    inner class Outbox {
        suspend fun DrawingModel.pushOf(id: BinId): InkClientMessage.Push? {
            if (!pushable(id)) return null
            val revisionId = newId()
            // startPush runs only after sealing succeeds, so a bin too large to seal is never left
            // marked as pending.
            return sealed(bins.getValue(id), revisionId, bins.getValue(id).body)
                .also { startPush(id, revisionId) }
        }

        suspend fun DrawingModel.savedWrite(): InkClientMessage? {
            val pending = pendingBin?.let { bins.getValue(it) }
            val push = pending?.sync?.pending
            return if (pending != null && push != null) {
                sealed(pending, push.revisionId, push.body)
            } else {
                savedRestart()
            }
        }

        private suspend fun DrawingModel.pushable(id: BinId): Boolean {
            val bin = bins[id] ?: return false
            val base = bin.sync.base
            // Only one push is in flight at a time.
            if (!bin.sync.dirty || pendingBin != null) return false
            if (!isFull.value) return true
            // At the cap, only a bin whose strokes all already belong to its base still writes.
            if (base == null) return false
            return bin(id).strokes.all { it.id in base.strokeIds }
        }

        private suspend fun DrawingModel.sealed(
            bin: StoredBin,
            revisionId: String,
            body: ByteArray,
        ): InkClientMessage.Push {
            // A push needs a generation; calling this without one throws.
            val generation = GenerationId(checkNotNull(state.generation).id)
            val header =
                BinRevision(
                    ProtocolBinId(bin.id.value),
                    RevisionId(revisionId),
                    bin.sync.base?.revisionId?.let(::RevisionId),
                    deviceId,
                    Ciphertext(byteArrayOf()),
                )
            val sealed = cipher.seal(generation, header, body)
                ?: throw SyncFailure("A drawing bin is too large")
            return InkClientMessage.Push(generation, sealed)
        }
    }

    private inner class Reader(private val requests: Requests) {
        /**
         * Starts true because the Hello is answered with pages of bins.
         */
        var paging = true
            private set
        // Set when the drawing must be paged again once no write is pending.
        var repage = false
            private set
        private var next: InkGeneration? = null

        /** Feeds one page; advances the cursor past it unless repaging. */
        suspend fun page(page: InkServerMessage.Bins) {
            requests.answered()
            drawing.sync {
                learn(page.generation)
                for (entry in page.bins) read(page.generation.id, entry)
                // max keeps the cursor from moving back when a page reports a lower nextCursor.
                if (!repage) state = state.copy(cursor = max(state.cursor, page.nextCursor.value))
            }
            // Each page answers the outstanding request; the next is pulled from the page's cursor
            // until none remain.
            if (page.moreAvailable) requests.send(InkClientMessage.Pull(page.nextCursor)) else paging = false
        }

        suspend fun head(head: InkServerMessage.Head) {
            // A page in progress or a repage already covers what a head would bring.
            if (paging || repage) return
            drawing.sync {
                // The generation is learned first so the entry is read against it.
                learn(head.generation)
                read(head.generation.id, head.entry)
                // Forward only, and not during a repage, as for accepted answers.
                if (!repage) state = state.copy(cursor = maxOf(state.cursor, head.entry.cursor.value))
            }
        }

        /**
         * Takes in a generation the relay announced: adopted at once if we have none, switched
         * to when it is newer and no write is pending, else held for the next paging.
         */
        suspend fun learn(generation: InkGeneration) {
            drawing.sync { learn(generation) }
        }

        private suspend fun DrawingModel.learn(generation: InkGeneration) {
            val ours = state.generation
            if (ours == null) {
                state = state.copy(generation = generation.stored())
            } else if (generation.startCursor.value > ours.startCursor) {
                // A newer clear wipes the local history, unless our own clear is pending.
                val clearCursor = generation.lastClearCursor.value
                if (
                    clearCursor > max(ours.clearCursor, historyClearedAt) &&
                    state.restart !is PendingRestart.Clear
                ) {
                    board.forgetHistory()
                    historyClearedAt = clearCursor
                }
                if (pendingBin == null) {
                    switchTo(generation)
                } else {
                    val queued = next
                    // Only the newest generation held back is kept.
                    if (queued == null || generation.startCursor.value > queued.startCursor.value) next = generation
                    // Without a repage, bins written under the old generation would not be
                    // read again after switching.
                    repage = true
                }
            }
        }

        /** Pages the drawing again, first switching to a generation held back meanwhile. */
        suspend fun pageAgain() {
            val learned = next
            next = null
            repage = false
            paging = true
            val cursor = drawing.sync {
                // A null generation skips learning, but the current cursor is returned either way.
                if (learned != null) learn(learned)
                state.cursor
            }
            requests.send(InkClientMessage.Pull(SyncCursor(cursor)))
        }

        /** Moves to a newer generation, restarting the bins the relay never accepted. */
        private suspend fun DrawingModel.switchTo(generation: InkGeneration) {
            restart(neverAccepted(), false)
            // The cursor never moves back. For example, with cursor 120 a start of 100 keeps 120,
            // and a start of 150 gives 150.
            val cursor = max(state.cursor, generation.startCursor.value)
            state =
                state.copy(
                    generation = generation.stored(),
                    cursor = cursor,
                    restart = null,
                )
        }

        suspend fun DrawingModel.read(generation: GenerationId, entry: CursorBin) {
            val current = state.generation ?: return
            // Entries of another generation, or read while our own clear is pending, are skipped.
            if (generation.value != current.id || state.restart is PendingRestart.Clear) return
            val bin = bins[BinId(entry.bin.binId.value)]
            val revisionId = entry.bin.revisionId.value
            val pending = bin?.sync?.pending
            val base = bin?.sync?.base?.revisionId
            // A revision we already hold as base needs nothing.
            if (base == revisionId) return
            if (pending?.revisionId == revisionId) {
                // The relay echoing our own pending revision is taken as its acceptance at that
                // cursor.
                accept(entry.cursor.value)
                return
            }
            if (pending != null) {
                // A foreign revision while ours is pending means the bin changed under us; it is
                // read in the next paging.
                repage = true
                return
            }
            take(entry, (cipher.open(generation, entry.bin) as? InkCipher.Outcome.Done)?.value)
        }
    }

    /** Everything that answers the one outstanding request. */
    private inner class Answers(private val requests: Requests, private val reader: Reader) {

        suspend fun answer(message: InkServerMessage) {
            val request = requests.outstanding ?: return
            val matches =
                if (message is InkServerMessage.Conflict) request is InkClientMessage.Push
                else message.answeredRevision() == request.revisionId()
            // An answer to an earlier request is ignored, and the current one stays outstanding.
            if (!matches) return
            requests.answered()
            when (message) {
                is InkServerMessage.Accepted -> accepted(request, message)
                is InkServerMessage.Conflict -> {
                    val currentHead = message.currentHead
                    drawing.sync {
                        dropWrite()
                        val ours = state.generation
                        if (ours != null && currentHead != null) {
                            with(reader) { read(GenerationId(ours.id), currentHead) }
                        }
                    }
                }
                is InkServerMessage.GenerationChanged -> {
                    drawing.sync { dropWrite() }
                    reader.learn(message.generation)
                }
                is InkServerMessage.DrawingFull -> {
                    isFull.value = true
                    drawing.sync { dropWrite() }
                }
                else -> drawing.sync { dropWrite() }
            }
        }

        private suspend fun accepted(request: InkClientMessage, message: InkServerMessage.Accepted) {
            when (request) {
                is InkClientMessage.Push -> drawing.sync {
                    accept(message.cursor.value)
                    // The cursor only moves forward: an answer older than the stored cursor leaves
                    // it unchanged, and nothing moves while the reader is repaging.
                    if (!reader.repage) state = state.copy(cursor = maxOf(state.cursor, message.cursor.value))
                }
                else -> {
                    val clear = request is InkClientMessage.Clear
                    // For requests other than a clear, the new generation keeps our last clear
                    // cursor, or 0 when no generation is held.
                    val clearCursor = drawing.sync { state.generation?.clearCursor ?: 0L }
                    val lastClear = if (clear) message.cursor else SyncCursor(clearCursor)
                    reader.learn(
                        InkGeneration(
                            message.generation,
                            message.cursor,
                            lastClear,
                        )
                    )
                }
            }
        }

        // A refused write: the pending push is refused, or else the pending restart dropped.
        private fun DrawingModel.dropWrite() {
            // A pending push takes precedence over a pending restart.
            if (pendingBin != null) {
                refuse()
                return
            }
            state = state.copy(restart = null)
        }
    }

    /** Decides what to write next: a saved write, a clear, a dirty bin, or a compaction. */
    private inner class Writer(private val requests: Requests, val outbox: Outbox) {
        val due = LinkedHashSet<BinId>()
        var firstChange: ComparableTimeMark? = null
        /**
         * Only read once firstChange is set, and changed() sets both.
         */
        private var lastChange: ComparableTimeMark = timeSource.markNow()
        private val clears = ArrayList<InkClear>()
        private var compactionTried = false
        var started = false
        var full = false

        fun changed() {
            if (firstChange == null) firstChange = timeSource.markNow()
            lastChange = timeSource.markNow()
            compactionTried = false
        }

        fun clearWanted(clear: InkClear) {
            clears.add(clear)
        }

        fun withdrawClears() {
            // Clears not yet turned into a restart end as not done.
            clears.forEach { it.end(false) }
            clears.clear()
        }

        suspend fun busy(): Boolean {
            if (clears.isNotEmpty() || firstChange != null || due.isNotEmpty()) return true
            return drawing.sync { pendingBin != null || state.restart != null || dirtyBins.any() }
        }

        // Due once edits have been quiet for a while, or have gone on too long.
        fun pushIn(): Duration? =
            firstChange?.let {
                // The earlier of the two limits wins. For example, with the last edit 1s ago and
                // the first 9s ago, this is min(QUIET_WAIT - 1s, LONGEST_WAIT - 9s); a negative
                // result means overdue.
                minOf(QUIET_WAIT - lastChange.elapsedNow(), LONGEST_WAIT - it.elapsedNow())
            }

        suspend fun next(resendOnly: Boolean) {
            // A write saved in the model but not yet answered is sent again before anything new.
            val saved = drawing.sync { with(outbox) { savedWrite() } }
            if (saved != null) {
                requests.send(saved)
                return
            }
            // During a repage nothing new is written, so the pending state can settle.
            if (resendOnly) return
            // Clears go before dirty bins.
            if (clears.isNotEmpty()) {
                clear()
                return
            }
            if (pushNext()) return
            compact()
        }

        private suspend fun pushNext(): Boolean {
            drawing.sync { queue() }
            while (due.isNotEmpty()) {
                val id = due.first()
                due.remove(id)
                // A bin that cannot be pushed now leaves the queue and the next is tried.
                val push = drawing.sync { with(outbox) { pushOf(id) } } ?: continue
                requests.send(push)
                return true
            }
            return false
        }

        private suspend fun clear() {
            // Every clear asked for so far is folded into one restart.
            val wanted = clears.toList()
            val clear = drawing.sync {
                // count, unlike any, runs claim on every entry, so all claimable clears get claimed
                // together.
                if (wanted.count { it.claim() } == 0) {
                    null
                } else {
                    restart(emptyList(), forget = true)
                    // Set before savedWrite reads the model.
                    state = state.copy(restart = PendingRestart.Clear(newId(), newId()))
                    with(outbox) { savedWrite() }
                }
            }
            // Each clear is reported done once the restart is stored, before it is sent.
            wanted.forEach { it.end(true) }
            clears.removeAll(wanted)
            clear?.let { requests.send(it) }
        }

        private suspend fun compact() {
            // Tried once per run of edits; changed() allows another try.
            if (compactionTried) return
            // Compaction happens only when no bin is queued to push.
            val compaction = drawing.sync { if (due.isEmpty()) compaction() else null } ?: return
            compactionTried = true
            requests.send(compaction)
        }

        /**
         * Records a pending compaction at the current cursor and returns the saved write to send,
         * or null when the model can't be compacted.
         */
        private suspend fun DrawingModel.compaction(): InkClientMessage? {
            // Returns before any ids are drawn, so a model that can't compact keeps its state
            // untouched.
            if (!canCompact) return null
            // ifCursor takes the cursor as of this call; both ids are fresh each time.
            state = state.copy(
                restart = PendingRestart.Compaction(
                    revisionId = newId(),
                    newGeneration = newId(),
                    ifCursor = state.cursor,
                ),
            )
            return with(outbox) { savedWrite() }
        }

        // Queues the bins to push: every dirty bin when starting, when a push is due, or when
        // the cap has just been lifted; the bins the model marked changed always.
        private fun DrawingModel.queue() {
            val pushDue = pushIn()?.let { it <= Duration.ZERO } == true
            // The cap was seen on the last queueing and has since been lifted.
            val roomAgain = full && !isFull.value
            full = isFull.value
            // The first queueing of a session takes every dirty bin.
            if (!started || pushDue || roomAgain) {
                started = true
                // A due push resets the timer; it restarts with the next edit.
                firstChange = null
                due.addAll(dirtyBins)
            }
            // Bins the model marked changed are queued every time, whatever the timer says.
            due.addAll(syncChanged)
            syncChanged.clear()
        }
    }
}
