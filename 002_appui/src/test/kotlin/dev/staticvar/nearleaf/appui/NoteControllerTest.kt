package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.text.TextRange
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.storage.content
import dev.staticvar.nearleaf.storage.openNoteStore
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class NoteControllerTest {
    private val folder = createTempDirectory("nearleaf-note").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        folder.deleteRecursively()
    }

    private fun store(): NoteStore = openNoteStore(File(folder, "note.db"), Dispatchers.IO)

    private fun controller(store: NoteStore, onChanged: () -> Unit = {}) = NoteController(
        store, scope, saveDispatcher = Dispatchers.Default, uiDispatcher = Dispatchers.Default, onChanged = onChanged,
    )

    private suspend fun until(done: suspend () -> Boolean) = withTimeout(10_000) { while (!done()) delay(10) }

    @Test
    fun theNoteIsSavedOnFlushAndKeptAcrossStarts() = runBlocking {
        val first = store()
        var changes = 0
        val note = controller(first) { changes++ }
        until { note.restored }
        note.editor.setTextAndPlaceCursorAtEnd("milk, eggs")
        assertTrue(note.unsaved)
        note.flush()
        until { changes == 1 }
        assertFalse(note.unsaved)
        note.shutdown()
        first.close()

        val again = controller(store())
        until { again.restored }
        assertEquals("milk, eggs", again.editor.text.toString())
        assertFalse(again.storageError)
    }

    @Test
    fun aForeignChangeToTheSameWordIsMarkedAndTheMarkCanBeDismissed() = runBlocking {
        val store = store()
        store.save(null.content, StoredNote("buy red apples", Clock.System.now(), emptyList()))
        val note = controller(store)
        until { note.restored }
        // Another device changes the word this one is changing.
        store.save(store.load().content, StoredNote("buy green apples", Clock.System.now(), emptyList()))
        note.editor.setTextAndPlaceCursorAtEnd("buy blue apples")
        note.storeChanged()
        until { note.conflicts.isNotEmpty() && !note.unsaved }
        assertTrue(store.load()!!.conflicts.isNotEmpty())

        note.dismissConflict(note.conflicts.single().id)
        assertTrue(note.conflicts.isEmpty())
        until { store.load()!!.conflicts.isEmpty() }
    }

    @Test
    fun replacingKeepsTheCaretOnItsWordAndNeverOverwritesNewTyping() {
        val field = TextFieldState("one two", TextRange(7))
        assertTrue(field.replaceIfUnchanged("one two", "zero one two"))
        assertEquals("zero one two", field.text.toString())
        assertEquals(TextRange(12), field.selection)
        assertFalse(field.replaceIfUnchanged("one two", "three"))
        assertEquals("zero one two", field.text.toString())
    }
}
