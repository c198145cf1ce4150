package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.text.TextRange
import dev.staticvar.nearleaf.text.diff
import dev.staticvar.nearleaf.text.mapOffset
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import dev.staticvar.nearleaf.storage.NoteContent
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.storage.content
import dev.staticvar.nearleaf.text.Conflict
import dev.staticvar.nearleaf.text.merge
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

val SAVE_DEBOUNCE = 1.toDuration(DurationUnit.SECONDS)

/**
 * Replaces the field's text only if it still reads [expected], in one edit that carries the selection
 * through the change. Returns false, doing nothing, when the text differs.
 */
internal fun TextFieldState.replaceIfUnchanged(expected: String, replacement: String): Boolean {
    // Text typed since expected was read is never overwritten.
    if (text.toString() != expected) return false
    // No difference needs no edit but still counts as replaced.
    val change = diff(expected, replacement) ?: return true
    // The selection is read against the old text, so it is mapped into the replacement before the
    // edit.
    val start = mapOffset(expected, replacement, selection.start)
    val end = mapOffset(expected, replacement, selection.end)
    // One edit changes the text and the selection together.
    edit {
        replace(change.start, change.start + change.removed, change.inserted)
        selection = TextRange(start, end)
    }
    return true
}

/**
 * Owns the note state and its persistence: the editor buffer, the "saved" baseline, conflict
 * state, launch phase, and the debounced save loop.
 *
 * Saves serialize on [saving]: each one writes CAS'ed against the last saved content, so a
 * rejected write leads to a reconcile ([mergeStore]) before the next attempt. After a successful
 * write it calls [onChanged].
 */
class NoteController(
    private val store: NoteStore,
    private val scope: CoroutineScope,
    private val clock: Clock = Clock.System,
    private val saveDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    private val onChanged: () -> Unit,
) {
    val editor = TextFieldState()
    val launch = NoteLaunch()

    internal var restored by mutableStateOf(false)
        private set
    var storageError by mutableStateOf(false)
        private set
    private var saved by mutableStateOf(NoteContent())
    internal var noteConflicts by mutableStateOf(NoteConflicts())
    internal val conflicts: List<Conflict> by derivedStateOf { noteConflicts.conflicts }

    /** Whether the editor text differs from the last saved text. */
    internal val unsaved: Boolean by derivedStateOf { editor.text.toString() != saved.text }

    private val saving = Mutex()

    /** Conflated: repeated nudges collapse into one pending signal. */
    internal val flushes = Channel<Unit>(Channel.CONFLATED)
    internal val storeChanges = Channel<Unit>(Channel.CONFLATED)

    private var writer: Job? = null

    init {
        scope.launch(uiDispatcher) {
            snapshotFlow { editor.text.toString() to editor.selection.start }
                .collect { (text, cursor) -> noteConflicts = noteConflicts.follow(text, cursor) }
        }
        scope.launch {
            restore()
            // Set even after a failed or empty load, so the writer still starts.
            restored = true
            // One writer drains both save triggers (edits, store changes); because it awaits
            // persist(), save passes never overlap.
            writer = scope.launch(saveDispatcher) {
                // Edits save directly and reconcile only if the CAS is rejected. Store changes
                // reconcile first.
                merge(
                    changes().map { false },
                    storeChanges.receiveAsFlow().map { true },
                ).collect { persist(it) }
            }
        }
    }

    /** Asks the writer to save without waiting for the debounce. */
    fun flush() {
        flushes.trySend(Unit)
    }

    internal fun dismissConflict(id: Long) {
        noteConflicts = noteConflicts.dismiss(id)
        // Save the dismissal right away instead of waiting for the next edit.
        flush()
    }

    /** The external store changed: let the writer reconcile the current note. */
    fun storeChanged() {
        storeChanges.trySend(Unit)
    }

    /** Cancels the writer and persists once more without reconciling first. */
    internal suspend fun shutdown() {
        writer?.cancel()
        // cancel() does not wait. The saving mutex makes this final save queue behind any
        // in-flight write.
        persist(mergeStoreFirst = false)
    }

    private suspend fun restore() {
        // On a read failure leave the baseline unset and the editor empty.
        val state =
            try {
                store.load()
            } catch (e: Exception) {
                storageError = true
                return
            } ?: return
        saved = state.content
        // Keeps text typed before the load finished. That text then shows as unsaved against the
        // restored baseline.
        if (editor.text.isEmpty()) {
            editor.setTextAndPlaceCursorAtEnd(state.text)
            noteConflicts = NoteConflicts(state.text, state.conflicts).joined()
        }
    }

    internal suspend fun persist(mergeStoreFirst: Boolean) {
        try {
            if (mergeStoreFirst) mergeStore()
            // Normally returns on the first pass. Retries only when the store moved between
            // reading it for the merge and the CAS below; looping reconciles again so a foreign
            // change can never slip in unmerged.
            while (true) {
                if (saveEditor()) return
                mergeStore()
            }
        } catch (e: CancellationException) {
            // Must come before the generic catch, because CancellationException is an Exception.
            throw e // never swallow cancellation
        } catch (e: Exception) {
            // Best-effort: only flag the failure.
            storageError = true
        }
    }

    /**
     * Writes the editor's current text as the new baseline, CAS'ed against the last saved
     * content. On rejection (foreign store change since our last base), returns false so
     * the caller reconciles before trying again.
     */
    private suspend fun saveEditor(): Boolean = saving.withLock {
        val text = editor.text.toString()
        // Recomputed from the current text and caret, because the UI collector may not have caught
        // up with the latest text yet.
        val conflicts = noteConflicts.follow(text, editor.selection.start).conflicts
        val content = NoteContent(text, conflicts.toSet())
        // Nothing changed since the last save counts as success, so persist() stops without
        // writing.
        if (content == saved) return@withLock true
        // NonCancellable keeps the CAS write and the in-memory commit atomic against shutdown
        // cancellation.
        withContext(NonCancellable) {
            // The expected value is the previous baseline. The store rejects the write if it no
            // longer holds that content.
            val ok = store.save(saved, StoredNote(text, clock.now(), conflicts))
            if (ok) {
                saved = content
                storageError = false
                onChanged()
            }
            ok
        }
    }

    /**
     * Three-way merges the stored note into the editor, with the last saved text as the base.
     * Goes around again if the editor changed while the merge was being applied.
     */
    private suspend fun mergeStore() {
        val stored = store.load()
        // Read once, before the loop. `saved` only changes once a merge is applied, so every retry
        // merges against the same base.
        val base = saved.text
        while (true) {
            val local = editor.text.toString()
            // A missing stored note merges as empty text.
            val result = merge(base, local, stored?.text ?: "")
            val applied =
                withContext(uiDispatcher) {
                    // Re-anchor conflicts against keystrokes typed during the load.
                    val before = noteConflicts.follow(local, editor.selection.start)
                    // Swaps the text only if the editor still holds `local`, so keystrokes typed
                    // during the merge are never overwritten.
                    if (editor.replaceIfUnchanged(local, result.text)) {
                        noteConflicts = before.merged(result, stored)
                        // The baseline becomes what the store holds, not the merged text. The next
                        // CAS then matches the store, and any merged-in local edits still show as
                        // unsaved.
                        saved = stored.content
                        true
                    } else false // typed mid-merge: go around
                }
            if (applied) return
        }
    }

    /** Typing (debounced), flush requests, and caret moves, merged into one save signal. */
    private fun changes() = merge(
        snapshotFlow { editor.text.toString() }.debounce(SAVE_DEBOUNCE),
        flushes.receiveAsFlow(),
        // Pure caret moves: the selection changed while the text stayed the same.
        flow<Unit> {
            // Null at first, so the initial value emits nothing. Text changes are left to the
            // debounced flow.
            var lastText: String? = null
            snapshotFlow { editor.text.toString() to editor.selection }
                .collect { (text, _) ->
                    if (text == lastText) emit(Unit)
                    lastText = text
                }
        },
    )
}
