package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.sync.engine.Drawn
import dev.staticvar.nearleaf.sync.engine.InkClear
import dev.staticvar.nearleaf.sync.engine.InkDrawing
import dev.staticvar.nearleaf.sync.engine.InkSync
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The ink all of one note's surfaces draw from — the committed marks
 * (from [drawn]), the lines waiting to join them (one per pen-up, from
 * [waiting]), and the strokes hidden while being erased — kept in step
 * with the [InkDrawing] that owns the marks.
 */
class DrawingController(
    internal val drawing: InkDrawing,
    private val scope: CoroutineScope,
    /** This device's sync; its `clearAll()` reaches every device. Null
     *  when there is none. */
    val sync: StateFlow<InkSync?>,
    private val uiDispatcher: CoroutineDispatcher,
    /** This note's pro mark, checked before a clear is sent everywhere. */
    private val notePro: () -> Boolean,
) {
    // The canvas reads Compose state mirrored from the drawing's flows
    // on [uiDispatcher].
    /** The committed canvas, mirrored from the drawing. */
    var drawn: Drawn? by mutableStateOf(drawing.drawn.value)
        internal set

    /** Set when a clear meant for every device was refused. */
    var clearRefused by mutableStateOf(false)

    /** Mirrors the drawing's save-failed flag. */
    var saveFailed by mutableStateOf(false)
        private set

    init {
        scope.launch(uiDispatcher) { drawing.drawn.collect { drawn = it } }
        scope.launch(uiDispatcher) { drawing.saveFailed.collect { saveFailed = it } }
    }

    /** Finishes a half-drawn gesture; run by [endHistory]. A no-op until
     *  a surface registers one. */
    var finishLine: () -> Unit = {}

    /** The finished lines the disk has yet to confirm. One per pen-up. */
    private val lines = mutableStateListOf<WaitingLine>()

    /** Strokes hidden until their erase is saved. */
    private val erasedIds = mutableStateSetOf<StrokeId>()

    /** Clears queued but not yet settled. */
    private var clears by mutableIntStateOf(0)

    /** Whether a clear is still on its way. */
    val clearing: Boolean
        get() = clears > 0

    internal val waiting: List<WaitingLine>
        get() = lines

    val erased: Set<StrokeId>
        get() = erasedIds

    /** Edits waiting for the writer, in order. Unlimited, so [trySend]
     *  never drops one; [shutdown] closes it and the writer drains what
     *  is buffered. */
    private val queue = Channel<Edit>(Channel.UNLIMITED)

    /** Set by [shutdown] before the channel closes, so a clear still
     *  waiting on other devices withdraws. */
    private val closing = MutableStateFlow(false)

    /** Saves queued edits one at a time; completes once the channel is
     *  closed and drained. */
    private val writer: Job = scope.launch {
        // The loop ends only once the channel is closed and empty.
        for (edit in queue) {
            // Uncancellable, so a started write finishes.
            withContext(NonCancellable) { save(edit) }
            // A clear holds the queue until other devices have answered.
            if (edit is Edit.Clear) edit.awaitRun(closing)
            // Settling runs on the UI dispatcher after the save, so the pending line or hidden
            // strokes stay on screen until the drawing's committed marks can take their place.
            scope.launch(uiDispatcher) { settle(edit) }
        }
    }

    /** Queues the finished [strokes] for the disk without blocking. */
    fun draw(strokes: List<Stroke>) {
        val line = WaitingLine(strokes)
        lines += line
        queue.trySend(Edit.Draw(line))
    }

    /** Hides [ids] until the disk has decided they are gone, so an erase
     *  can never flash ink back at the user mid-save. */
    fun erase(ids: Set<StrokeId>) {
        // An empty erase queues nothing.
        if (ids.isEmpty()) return
        erasedIds += ids
        queue.trySend(Edit.Erase(ids))
    }

    /** This device's own undo, queued behind earlier edits. */
    fun undo() {
        queue.trySend(Edit.Undo)
    }

    /** Loads the drawing in [scope]. */
    fun load(held: () -> Boolean) {
        // Loading bypasses the queue, so it is not ordered with queued edits.
        scope.launch { drawing.load(held) }
    }

    /** Queues an unload behind everything already queued. */
    fun unload(released: () -> Boolean) {
        queue.trySend(Edit.Unload(released))
    }

    /**
     * The gesture is finished first, so any line it queues lands ahead of EndHistory.
     */
    fun endHistory() {
        // Finish any half-drawn gesture before the history ends.
        finishLine()
        queue.trySend(Edit.EndHistory)
    }

    /** Erases this note — on every device when [everywhere] allows, else
     *  only here. */
    fun clearAll() {
        // Counted before queueing and counted down in `settle`, so `clearing` stays true from the
        // call until the outcome is known.
        clears++
        lines.clear()  // nothing may repaint over the wipe
        // The sync and the pro check are fixed now, not when the writer reaches this edit. If
        // either fails, the clear is local only.
        queue.trySend(Edit.Clear(sync.value?.takeIf { everywhere(it.pro.value) }))
    }

    /** Whether this clear can take effect anywhere but here: every device
     *  reached AND this note pro on each of them. */
    fun everywhere(pro: Boolean?): Boolean =
        reachesEveryDevice(pro) && reachesEveryDevice(notePro())

    /** Stops taking edits and waits for the writer to drain the queue. */
    suspend fun shutdown() {
        closing.value = true  // first, so a waiting clear withdraws
        // After this, `trySend` fails and new edits are not queued; the writer still drains what
        // is buffered.
        queue.close()
        writer.join()
    }

    private suspend fun save(edit: Edit) {
        try {
            edit.save(drawing)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // a failed write is dropped; the queue goes on
        }
    }

    /** One queued change to the drawing. */
    internal sealed interface Edit {
        suspend fun save(drawing: InkDrawing)

        class Draw(val line: WaitingLine) : Edit {
            override suspend fun save(drawing: InkDrawing) = drawing.draw(line.strokes)
        }

        class Erase(val ids: Set<StrokeId>) : Edit {
            override suspend fun save(drawing: InkDrawing) = drawing.erase(ids)
        }

        data object Undo : Edit {
            override suspend fun save(drawing: InkDrawing) = drawing.undo()
        }

        data object EndHistory : Edit {
            override suspend fun save(drawing: InkDrawing) = drawing.endHistory()
        }

        class Unload(private val released: () -> Boolean) : Edit {
            override suspend fun save(drawing: InkDrawing) = drawing.unload(released)
        }

        /** A clear. With [sync] it is sent to every device and [awaitRun]
         *  waits for the outcome; without, it clears only here. */
        class Clear(private val sync: InkSync?) : Edit {
            var refused = false
                private set
            private var sent: InkClear? = null

            override suspend fun save(drawing: InkDrawing) {
                val sync = sync
                if (sync == null) drawing.clearHere()
                else {
                    val wipe = sync.clearAll()
                    sent = wipe
                    refused = wipe == null  // null: the clear was not sent
                }
            }

            /** Waits for the sent clear to run; withdraws it if [closing]
             *  turns true first. [refused] is true when it did not run. */
            suspend fun awaitRun(closing: StateFlow<Boolean>) {
                // With no sent clear, either no sync was given or the clear was not sent, and
                // `refused` keeps the value `save` gave it.
                val wipe = sent ?: return
                refused = coroutineScope {
                    val withdraw = launch {
                        closing.first { it }
                        wipe.withdraw()
                    }
                    // Cancelling the watcher once `ran()` returns is what lets the
                    // `coroutineScope` finish; left running, it would wait on `closing` until
                    // shutdown. `refused` is true exactly when the clear did not run.
                    !wipe.ran().also { withdraw.cancel() }
                }
            }
        }
    }

    /** Runs on [uiDispatcher] once [edit] is saved: drops its pending
     *  state and takes the drawing's new committed marks. */
    private fun settle(edit: Edit) {
        // Taking the new marks before dropping pending state, in one call with no suspension,
        // means a line is never missing from both.
        drawn = drawing.drawn.value
        when (edit) {
            is Edit.Draw -> lines -= edit.line
            is Edit.Erase -> erasedIds -= edit.ids
            is Edit.Clear -> {
                clears--
                if (edit.refused) clearRefused = true
            }
            // These edits leave no pending state to drop.
            Edit.Undo, Edit.EndHistory, is Edit.Unload -> {}
        }
    }
}

/**
 * The strokes to draw. While clearing, only the waiting lines' strokes;
 * otherwise the board plus the waiting lines none of whose strokes are saved
 * yet. Erased strokes are left out either way.
 */
internal fun DrawingController.ink(
    board: Collection<ShapedStroke>,
    saved: InkShapes,
): Sequence<ShapedStroke> {
    val lines = waiting.asSequence()
    val strokes =
        if (clearing) {
            // The board is left out entirely here.
            lines.flatMap { it.shaped }
        } else {
            // A waiting line is dropped as soon as any one of its strokes is in saved.
            board.asSequence() + lines.filter { line ->
                line.strokes.none { saved.contains(it.id) }
            }.flatMap { it.shaped }
        }
    // Applied after the branch, so erased strokes are removed in both cases.
    return strokes.filter { it.stroke.id !in erased }
}

/**
 * Whether a write reaches every device of the account. Only a known non-Pro
 * account (`false`) keeps it local; an unknown one counts as reaching every
 * device.
 */
internal fun reachesEveryDevice(pro: Boolean?): Boolean = pro != false
