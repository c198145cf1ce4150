/*
 * Tests the note through a TestApp client's controller. Typed text must survive a restart. When
 * another writer saves a change into the store while the user edits the same word, the result must
 * be a conflict that can be dismissed both on screen and in the store. replaceIfUnchanged must
 * rewrite a text field only while it still holds the expected text.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.text.TextRange
import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.storage.content
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlinx.coroutines.runBlocking

/** The one note through the client's [NoteController]. */
class NoteTest {
    private val app = TestApp()

    @AfterTest
    fun close() = app.close()

    @Test
    fun theNoteIsKeptAcrossStarts() {
        val note = app.client.controller
        until { note.restored }
        note.editor.setTextAndPlaceCursorAtEnd("milk, eggs")
        // Typing alone leaves unsaved true; the save happens later.
        assertTrue(note.unsaved)

        // No flush comes before the reopen, yet the edit must appear in the restored note.
        val again = app.reopen().controller
        until { again.restored }
        assertEquals("milk, eggs", again.editor.text.toString())
        assertFalse(again.storageError)
    }

    @Test
    fun aForeignChangeToTheSameWordIsMarkedAndTheMarkCanBeDismissed() = runBlocking {
        val note = app.client.controller
        until { note.restored }
        note.editor.setTextAndPlaceCursorAtEnd("buy red apples")
        note.flush()
        until { !note.unsaved }
        // Another device changes the word this one is changing; the sync merges it into the store.
        val store = app.noteStore()
        // Saves a note built on the current content, standing for a merge from another device.
        store.save(store.load().content, StoredNote("buy green apples", Clock.System.now(), emptyList()))
        note.editor.setTextAndPlaceCursorAtEnd("buy blue apples")
        // Tells the controller that the store changed under its own unsaved edit of the same word.
        note.storeChanged()
        // Waits for both the conflict and a finished save, since the conflict must reach the store
        // too.
        until { note.conflicts.isNotEmpty() && !note.unsaved }
        assertTrue(runBlocking { store.load()!!.conflicts.isNotEmpty() })

        note.dismissConflict(note.conflicts.single().id)
        assertTrue(note.conflicts.isEmpty())
        // The store catches up after dismissConflict returns, so it is polled, while the in-memory
        // list is empty at once.
        until { runBlocking { store.load()!!.conflicts.isEmpty() } }
        store.close()
    }

    @Test
    fun replacingKeepsTheCaretOnItsWordAndNeverOverwritesNewTyping() {
        val field = TextFieldState("one two", TextRange(7))
        assertTrue(field.replaceIfUnchanged("one two", "zero one two"))
        assertEquals("zero one two", field.text.toString())
        // The caret was at the end of "one two", offset 7. Five characters ("zero ") were added
        // before it, so it moves to 12.
        assertEquals(TextRange(12), field.selection)
        // The field no longer holds "one two", so the replacement is refused and the text stays.
        assertFalse(field.replaceIfUnchanged("one two", "three"))
        assertEquals("zero one two", field.text.toString())
    }
}
