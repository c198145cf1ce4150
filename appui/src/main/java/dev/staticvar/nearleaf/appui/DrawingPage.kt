package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.storage.InkStore
import dev.staticvar.nearleaf.sync.engine.InkCipher
import dev.staticvar.nearleaf.sync.engine.InkDrawing
import dev.staticvar.nearleaf.sync.engine.InkSync
import dev.staticvar.nearleaf.sync.engine.SyncSession
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How long a drawn line waits before it syncs. */
internal val SYNC_GRACE = 30.seconds

/**
 * Owns the drawing board of a page. It keeps the board's choices in the
 * `PreferenceStore`, opens the `DrawingController` once the drawing loads, and
 * keeps the ink synced with the current session while the page is in front.
 */
class DrawingPage(
    open: () -> InkStore,
    private val preferences: PreferenceStore,
    val sessions: StateFlow<SyncSession?>,
    private val hasPro: () -> Boolean,
    private val connect: suspend (SyncSession, InkSync) -> Unit,
    private val scope: CoroutineScope,
    private val work: CoroutineDispatcher = Dispatchers.Default,
    private val ui: CoroutineDispatcher = Dispatchers.Main.immediate,
    /**
     * How long syncing goes on once it is no longer wanted. Coming back to the
     * page inside it keeps the sync that is already running.
     */
    private val grace: Duration = SYNC_GRACE,
) {
    val view = DrawingView()

    private val saved = mutableStateOf<DrawingChoices?>(null)
    /**
     * Until the stored choices are read, the defaults stand in, and loaded stays false.
     */
    private val choices get() = saved.value ?: DrawingChoices()

    private fun setChoices(value: DrawingChoices) {
        // Equal choices are neither stored again nor written.
        if (value == choices) return
        saved.value = value
        try {
            preferences.setDrawing(value)
        } catch (_: Exception) {
            // A failed write still leaves the choice in place for this session.
        }
    }

    /** Whether the stored choices have been read yet. Until then nothing is decided. */
    val loaded: Boolean get() = saved.value != null

    var controller by mutableStateOf<DrawingController?>(null)
        private set

    /** Why the drawing will not open right now, if it will not. */
    val openFailure: OpenFailure? get() = opener.failure

    /** Whether the board is both switched on and shown. */
    val shown: Boolean get() = choices.shown && choices.board

    /** True once loaded, until the board has been shown at least once. */
    val neverShown: Boolean get() = loaded && !choices.visited

    var board: Boolean
        get() = choices.board
        set(value) {
            // Hide first: once board is false, shown is false too, so hide would return early and
            // skip ending the history.
            if (!value) hide()
            setChoices(choices.copy(board = value))
            update()
        }

    var penSeen: Boolean
        get() = choices.penSeen
        set(value) {
            setChoices(choices.copy(penSeen = value))
        }

    var drawWithFinger: Boolean
        get() = choices.drawWithFinger
        set(value) {
            setChoices(choices.copy(drawWithFinger = value))
        }

    /** Whether a finger on the glass draws on the board right now. */
    val fingerDraws: Boolean
        get() = when (systemPenOnly) {
            // The system decides which source draws.
            true -> false
            false -> true
            // Without a system setting, a finger draws until a pen has been
            // seen, and after that only if the reader chose it.
            null -> !choices.penSeen || choices.drawWithFinger
        }

    /** Whether the switch that puts the pen back in charge should be offered. */
    val offersFingerSwitch: Boolean get() = choices.penSeen && !onComputer && systemPenOnly == null

    fun show(byKeys: Boolean = false) {
        if (!choices.board) return
        // A board reached from the keys gives the focus to the tools first.
        toolsTakeFocus = byKeys
        // Showing the board marks it visited, which ends neverShown.
        setChoices(choices.copy(shown = true, visited = true))
        opener.open()
        update()
    }

    /** Opens the drawing ahead of showing it, if the board is switched on. */
    fun preview() {
        if (choices.board) opener.open()
    }

    /** Hides the board while leaving it switched on. */
    fun hide() {
        // Hidden before the choices were read: the stored choice must not
        // bring the board up once they arrive.
        hiddenBeforeLoad = !loaded
        toolsTakeFocus = false
        if (!shown) return
        setChoices(choices.copy(shown = false))
        controller?.endHistory()
        update()
    }

    fun startNewBoard() {
        opener.startNewBoard()
    }

    /** Whether the tools, rather than the drawing, take the focus when the board opens. */
    var toolsTakeFocus: Boolean by mutableStateOf(false)
        private set

    fun endToolsFocus() {
        toolsTakeFocus = false
    }

    private var front = false

    val holds = BoardHolds { controller }

    /** Set when the drawing side leaves composition, which returns the hold it took. */
    var disposed: Boolean = false
        set(value) {
            field = value
            // Holds taken for the side page end when it leaves composition.
            if (value) holds.release()
        }

    private val opener = DrawingOpener(open, scope, work, { holds.held }) { drawing: InkDrawing ->
        controller = DrawingController(drawing, CoroutineScope(scope.coroutineContext + work), sync, ui, hasPro)
        holds.attached()
        scope.launch(work) { follow(drawing) }
    }

    /** Set when the board was hidden before the stored choices were read. */
    private var hiddenBeforeLoad = false

    val clearPrompt = ClearAllPrompt()

    /** The session and the sync built for it, which the running sync follows. */
    internal val synced = MutableStateFlow<Pair<SyncSession, InkSync>?>(null)
    internal var syncing: Job? = null

    /** Ends [syncing] once the grace has run out. */
    private var stopping: Job? = null

    /** The sync last cancelled; a new one waits for it to finish. */
    private var stopped: Job? = null

    /** The current sync, handed to the controller. */
    private val sync = MutableStateFlow<InkSync?>(null)

    /** Whether ink should be syncing right now. */
    private val syncs get() = loaded && choices.board && front && sessions.value != null && hasPro()

    /**
     * How long syncing goes on once it is no longer wanted: [grace] while it
     * still could sync, otherwise none.
     */
    private val goesOn: Duration get() =
        if (choices.board && sessions.value != null && hasPro()) grace else Duration.ZERO

    init {
        scope.launch(ui) {
            val read = withContext(work) { preferences.read().drawing }
            saved.value = read
            // A hide during the read wins over the stored shown flag.
            if (hiddenBeforeLoad) {
                hide()
            } else if (read.shown) {
                show()
            }
            update()
        }
        scope.launch(ui) {
            sessions.collect { update() }
        }
        scope.launch(ui) {
            snapshotFlow(hasPro).collect { update() }
        }
    }

    fun foreground() {
        front = true
        // Coming back to the front retries an open that failed, but only while the board is shown.
        if (shown && openFailure != null) opener.open()
        update()
    }

    fun background() {
        front = false
        update()
    }

    /** Waits for the opener, the controller and any running sync to finish. */
    suspend fun shutdown() {
        opener.join()
        controller?.shutdown()
        syncing?.cancelAndJoin()
        // A cancelled sync may still be finishing, so it is awaited too.
        stopped?.join()
    }

    fun close() {
        opener.close()
    }

    private fun update() {
        holds.follow(shown)
        if (syncs) {
            // Syncing needs the drawing, because follow only starts once the opener delivers it.
            opener.open()
            // Coming back within the grace keeps the sync that is running.
            stopping?.cancel()
            stopping = null
            if (syncing == null) {
                val prior = stopped
                // ATOMIC keeps the job from being cancelled before its body starts. So even a sync
                // cancelled at once first waits for the prior one, and the chain of syncs stays in
                // order.
                syncing = scope.launch(work, start = CoroutineStart.ATOMIC) {
                    // Let the previous sync finish before this one starts.
                    withContext(NonCancellable) { prior?.join() }
                    synced.collectLatest { pair ->
                        if (pair != null) connect(pair.first, pair.second)
                    }
                }
            }
            return
        }
        // With nothing running there is nothing to stop.
        val running = syncing ?: return
        val wait = goesOn
        // While a grace is already counting down, a second call does not restart it. A zero wait
        // always replaces the pending stop, so syncing ends at once.
        if (wait != Duration.ZERO && stopping != null) return
        stopping?.cancel()
        stopping = scope.launch {
            delay(wait)
            // The fields are cleared before cancelling. The next update then starts a fresh sync,
            // which waits on this one through stopped.
            syncing = null
            stopping = null
            stopped = running
            running.cancel()
        }
    }

    /** Rebuilds the sync for [drawing] whenever the session changes. */
    private suspend fun follow(drawing: InkDrawing) {
        // collectLatest drops the pair being built for a session that has already been replaced.
        sessions.collectLatest { session ->
            val pair = session?.let {
                val cipher = InkCipher.create(it.accountKey)
                it to InkSync(drawing, cipher, it.deviceId, it.accountId())
            }
            // A null session sets synced to null. The running sync's collectLatest then cancels
            // keepSynced and waits for the next session.
            synced.value = pair
            sync.value = pair?.second
        }
    }
}
