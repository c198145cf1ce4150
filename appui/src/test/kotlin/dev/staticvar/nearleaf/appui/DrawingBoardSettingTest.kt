/*
 * Drives the Settings screen to flip the drawing board switch and checks that three things agree.
 * These are the switch's state, the drawing choice in the preference store, and whether the client
 * has a drawing. After the Compose test ends, a client reopened on the same storage must load the
 * board as off.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runComposeUiTest
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_settings
import dev.staticvar.nearleaf.appui.resources.settings_drawing_board
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/** The drawing board switch in Settings: it writes the choice, and the drawing side follows it across starts. */
@OptIn(ExperimentalTestApi::class)
class DrawingBoardSettingTest {
    private val app = TestApp()

    @AfterTest
    fun close() = app.close()

    private fun text(string: StringResource) = runBlocking { getString(string) }

    @Test
    fun theSettingsSwitchTurnsTheBoardOffAndOnAndTheChoiceIsKept() {
        runComposeUiTest {
            val client = app.client
            setContent { NearleafApp(client) }
            waitUntil(timeoutMillis = 30_000) { client.ready }
            // The board starts on, so the client has a drawing before any click.
            assertNotNull(client.drawing)
            onNodeWithContentDescription(text(Res.string.note_settings)).performClick()
            val row = onNodeWithText(text(Res.string.settings_drawing_board)).performScrollTo()
            // Each click is written to the preference store at once; the reads below do not wait.
            row.assertIsOn().performClick()
            row.assertIsOff()
            assertFalse(app.preferences.read().drawing.board)
            assertNull(client.drawing)
            row.performClick()
            row.assertIsOn()
            assertTrue(app.preferences.read().drawing.board)
            // A third click leaves the board off, the state the reopen below must restore.
            row.performClick()
        }
        // drawingPage exists even with the board off, and loaded must hold before its board flag
        // is read.
        val page = app.reopen().drawingPage!!
        until { page.loaded }
        assertFalse(page.board)
        assertNull(app.client.drawing)
    }
}
