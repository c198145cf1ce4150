package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_search
import dev.staticvar.nearleaf.appui.resources.search_field
import dev.staticvar.nearleaf.appui.resources.search_match_of
import dev.staticvar.nearleaf.appui.resources.search_next
import dev.staticvar.nearleaf.appui.resources.search_no_matches
import dev.staticvar.nearleaf.designsystem.NearleafTheme
import dev.staticvar.nearleaf.storage.openNoteStore
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString

@OptIn(ExperimentalTestApi::class)
class NoteSearchTest {
    @Test
    fun searchCountsTheMatchesStepsThroughThemAndSaysWhenNoneMatch() = runComposeUiTest {
        val folder = createTempDirectory("nearleaf-search").toFile()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val note = NoteController(
            openNoteStore(File(folder, "note.db"), Dispatchers.IO), scope,
            saveDispatcher = Dispatchers.Default, uiDispatcher = Dispatchers.Default, onChanged = {},
        )
        note.editor.setTextAndPlaceCursorAtEnd("Apple pie, then apple tart.")
        val text = { key: org.jetbrains.compose.resources.StringResource, args: Array<Any> ->
            runBlocking { getString(key, *args) }
        }
        setContent { NearleafTheme(still = true) { NoteScreen(note, onSettings = {}) } }

        onNodeWithContentDescription(text(Res.string.note_search, emptyArray())).performClick()
        onNode(hasSetTextAction() and hasContentDescription(text(Res.string.search_field, emptyArray())))
            .performTextInput("apple")
        onNodeWithText(text(Res.string.search_match_of, arrayOf(1, 2))).assertExists()
        onNodeWithContentDescription(text(Res.string.search_next, emptyArray())).performClick()
        onNodeWithText(text(Res.string.search_match_of, arrayOf(2, 2))).assertExists()
        onNode(hasSetTextAction() and hasContentDescription(text(Res.string.search_field, emptyArray())))
            .performTextReplacement("pear")
        onNodeWithText(text(Res.string.search_no_matches, emptyArray())).assertExists()

        scope.cancel()
        folder.deleteRecursively()
    }
}
