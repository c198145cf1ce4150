/*
 * Drives a MacHost through menu-bar clicks, Escape and loss of focus, using a client whose
 * database and ink folder sit in a temporary folder. It then checks that quitting twice exits only
 * once and that the typed text was saved. The stubs/macos build script fills the resources folder,
 * which is registered as Compose's resources directory before the client is created.
 */
package dev.staticvar.nearleaf.macos

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import dev.staticvar.nearleaf.appui.createMacClient
import dev.staticvar.nearleaf.storage.openNoteStore
import java.io.File
import java.util.prefs.Preferences
import javax.swing.SwingUtilities
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class MacHostTest {
    // The key event constructor is marked internal to Compose.
    @OptIn(InternalComposeUiApi::class)
    @Test
    fun statusClicksToggleThePopupAndQuitSavesAndExitsOnce() {
        val folder = createTempDirectory("nearleaf-mac").toFile()
        val resources = File(folder, "resources")
        assertEquals(0, ProcessBuilder("sh", "../stubs/macos/build.sh", resources.path).inheritIO().start().waitFor())
        System.setProperty("compose.application.resources.dir", resources.path)
        // The nanoTime suffix gives each run its own preferences node.
        val preferences = Preferences.userRoot().node("nearleaf-test-${System.nanoTime()}")
        val database = File(folder, "nearleaf.db")
        val client = createMacClient(preferences, database, inkFolder = folder)
        var exits = 0
        val host = MacHost(client, initiallyVisible = false, exit = { exits++ })
        fun click() {
            host.menu.clicked(700, 0)
            // Waits until tasks already queued on the Swing event thread have run, so the
            // assertions see their effect.
            SwingUtilities.invokeAndWait {}
        }
        try {
            click()
            assertTrue(host.visible)
            click()
            assertFalse(host.visible)
            click()
            // handleKey returns true for Escape, and the popup hides.
            assertTrue(host.handleKey(KeyEvent(Key.Escape, KeyEventType.KeyDown)))
            assertFalse(host.visible)
            click()
            host.lostFocus()
            SwingUtilities.invokeAndWait {}
            assertFalse(host.visible)

            // The editor is changed on the Swing thread.
            SwingUtilities.invokeAndWait { client.controller.editor.setTextAndPlaceCursorAtEnd("milk, eggs") }
            host.quit()
            // The second quit must not call exit again.
            host.quit()
            assertEquals(1, exits)
            // Reopens the database directly to confirm that quitting saved the editor text.
            val store = openNoteStore(database, Dispatchers.IO)
            assertEquals("milk, eggs", runBlocking { store.load() }?.text)
            store.close()
        } finally {
            // Runs even when an assertion fails, so the preferences node and the folder do not
            // outlive the test.
            host.close()
            preferences.removeNode()
            folder.deleteRecursively()
        }
    }
}
