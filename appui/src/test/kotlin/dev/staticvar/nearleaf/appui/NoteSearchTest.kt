/*
 * Drives NoteScreen on its own, without the rest of the app, to test search within the note.
 * Ctrl+F opens the field, and typing shows a match count that the next button steps through. A
 * term with no hits shows the no-match text, and Escape closes the search. The note text is set
 * through the client's controller after restore, so the screen shows it from the start.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeyDown
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.search_field
import dev.staticvar.nearleaf.appui.resources.search_match_of
import dev.staticvar.nearleaf.appui.resources.search_next
import dev.staticvar.nearleaf.appui.resources.search_no_matches
import dev.staticvar.nearleaf.designsystem.NearleafTheme
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/** Searching the client's note on its screen: the count lives only there. */
@OptIn(ExperimentalTestApi::class)
class NoteSearchTest {
    private val app = TestApp()

    @AfterTest
    fun close() = app.close()

    /**
     * Formats a string with arguments, so the expected count text comes from the same resource the
     * screen uses.
     */
    private fun text(string: StringResource, vararg args: Any) = runBlocking { getString(string, *args) }

    @Test
    fun searchCountsTheMatchesStepsThroughThemSaysWhenNoneMatchAndEscapeCloses() = runComposeUiTest {
        val note = app.client.controller
        until { note.restored }
        // Matching ignores case: for "apple", both "Apple" and "apple" count, giving 2.
        note.editor.setTextAndPlaceCursorAtEnd("Apple pie, then apple tart.")
        // The screen gets only the controller and a settings callback that does nothing.
        setContent { NearleafTheme(still = true) { NoteScreen(note, onSettings = {}) } }
        // Requiring both a set-text action and the field's description selects the editable search
        // field.
        val field = hasSetTextAction() and hasContentDescription(text(Res.string.search_field))

        onRoot().performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.F) } }
        onNode(field).performTextInput("apple")
        onNodeWithText(text(Res.string.search_match_of, 1, 2)).assertExists()
        onNodeWithContentDescription(text(Res.string.search_next)).performClick()
        // Next moves from the first match to the second while the total stays 2.
        onNodeWithText(text(Res.string.search_match_of, 2, 2)).assertExists()
        // Replacing rather than appending makes the term "pear", which matches nothing in the
        // note.
        onNode(field).performTextReplacement("pear")
        onNodeWithText(text(Res.string.search_no_matches)).assertExists()

        onRoot().performKeyInput { pressKey(Key.Escape) }
        // The no-match text disappearing shows that Escape closed the search.
        onNodeWithText(text(Res.string.search_no_matches)).assertDoesNotExist()
    }
}
