/*
 * Checks navigation in the full NearleafApp. Ctrl+comma opens Settings and Escape returns to the
 * note; Help, About and the developer note each open from Settings and close with Escape. Each
 * client is built directly from a Koin module. The module points at a temporary folder, a randomly
 * named Java preferences node and a relay address nothing serves. cleanUp removes the folder and
 * node after every test, and each test closes its own client.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeyDown
import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.settings_this_device
import dev.staticvar.nearleaf.appui.resources.page_help
import dev.staticvar.nearleaf.appui.resources.page_developer_note
import dev.staticvar.nearleaf.appui.resources.page_about
import dev.staticvar.nearleaf.appui.resources.note_hello
import dev.staticvar.nearleaf.appui.resources.note_settings
import dev.staticvar.nearleaf.appui.resources.help_write_title
import dev.staticvar.nearleaf.appui.resources.feedback_copy
import dev.staticvar.nearleaf.appui.resources.about_one_note_title
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.data.SettingsPreferenceStore
import dev.staticvar.nearleaf.preferences.data.openSecretStore
import dev.staticvar.nearleaf.storage.openNoteStore
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.util.UUID
import java.util.prefs.Preferences
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.dsl.module
import org.koin.dsl.onClose

@OptIn(ExperimentalTestApi::class)
class NavigationTest {
    /**
     * Holds the note database and session file; deleted by cleanUp.
     */
    private val folder = createTempDirectory("nearleaf-pages").toFile()
    /**
     * A random node name keeps each test instance apart in the shared user preferences tree.
     */
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")

    @AfterTest
    fun cleanUp() {
        node.removeNode()
        folder.deleteRecursively()
    }

    /** A client whose note, appearance and account state have loaded, so the app opens on the note. */
    private fun client() = createNearleafClient(
        module {
            // Nothing listens there: the relay stays out of reach.
            single { RelayUrl("http://127.0.0.1:9") }
            // onClose closes the store when the module is torn down; Koin hands the instance as
            // nullable, hence the safe call.
            single { openNoteStore(File(folder, "nearleaf.db"), Dispatchers.IO) } onClose { it?.close() }
            single { openSecretStore(File(folder, "session")) }
            // A ktor client on the OkHttp engine with no extra setup, closed with the module like
            // the note store.
            single { relayClient(OkHttp) {} } onClose { it?.close() }
            single { DeviceName("Test") }
            // Preferences go through the fresh node, so each test starts with nothing stored.
            single<PreferenceStore> { SettingsPreferenceStore(PreferencesSettings(node)) }
        },
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
    ).also { client -> runBlocking { withTimeout(10_000) { while (!client.ready) delay(10) } } }

    private fun text(key: StringResource) = runBlocking { getString(key) }

    @Test
    fun commaOpensTheSettingsAndEscapeGoesBackToTheNote() = runComposeUiTest {
        // client() blocks for up to 10 seconds until ready before content is set, so the app opens
        // on the note rather than a loading state.
        val client = client()
        val device = text(Res.string.settings_this_device)
        setContent { NearleafApp(client) }
        // The device line appears only in Settings, so it marks which page is shown.
        onNodeWithText(device).assertDoesNotExist()

        // Ctrl is held while comma is pressed, with the key input sent to the root node.
        onRoot().performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.Comma) } }
        onNodeWithText(device).assertExists()
        onRoot().performKeyInput { pressKey(Key.Escape) }
        onNodeWithText(device).assertDoesNotExist()
        client.close()
    }

    @Test
    fun helpAboutAndTheDeveloperNoteOpenFromTheSettings() = runComposeUiTest {
        val client = client()
        setContent { NearleafApp(client) }
        onNodeWithContentDescription(text(Res.string.note_settings)).performClick()

        // Entries are scrolled into view first, since they can lie below the visible part of the
        // Settings list.
        onNodeWithText(text(Res.string.page_help)).performScrollTo().performClick()
        onNodeWithText(text(Res.string.help_write_title)).assertExists()
        onNodeWithText(text(Res.string.feedback_copy)).assertExists()
        // Escape from Help returns to Settings, where the next entry is clicked.
        onRoot().performKeyInput { pressKey(Key.Escape) }
        onNodeWithText(text(Res.string.page_about)).performScrollTo().performClick()
        onNodeWithText(text(Res.string.about_one_note_title)).assertExists()
        onRoot().performKeyInput { pressKey(Key.Escape) }
        onNodeWithText(text(Res.string.page_developer_note)).performScrollTo().performClick()
        // The developer note is recognised by its greeting string.
        onNodeWithText(text(Res.string.note_hello)).assertExists()
        client.close()
    }
}
