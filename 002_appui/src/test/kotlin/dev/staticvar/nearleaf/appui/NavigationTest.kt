package dev.staticvar.nearleaf.appui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.withKeyDown
import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.settings_this_device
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
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.koin.dsl.module
import org.koin.dsl.onClose

@OptIn(ExperimentalTestApi::class)
class NavigationTest {
    private val folder = createTempDirectory("nearleaf-pages").toFile()
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")

    @AfterTest
    fun cleanUp() {
        node.removeNode()
        folder.deleteRecursively()
    }

    @Test
    fun commaOpensTheSettingsAndEscapeGoesBackToTheNote() = runComposeUiTest {
        val client = createNearleafClient(
            module {
                // Nothing listens there: the relay stays out of reach.
                single { RelayUrl("http://127.0.0.1:9") }
                single { openNoteStore(File(folder, "nearleaf.db"), Dispatchers.IO) } onClose { it?.close() }
                single { openSecretStore(File(folder, "session")) }
                single { relayClient(OkHttp) {} } onClose { it?.close() }
                single { DeviceName("Test") }
                single<PreferenceStore> { SettingsPreferenceStore(PreferencesSettings(node)) }
            },
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        )
        val device = runBlocking { getString(Res.string.settings_this_device) }
        setContent { NearleafApp(client) }
        waitUntil(timeoutMillis = 10_000) { client.ready }
        onNodeWithText(device).assertDoesNotExist()

        onRoot().performKeyInput { withKeyDown(Key.CtrlLeft) { pressKey(Key.Comma) } }
        onNodeWithText(device).assertExists()
        onRoot().performKeyInput { pressKey(Key.Escape) }
        onNodeWithText(device).assertDoesNotExist()
        client.close()
    }
}
