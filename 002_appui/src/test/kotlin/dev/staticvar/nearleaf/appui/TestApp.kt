package dev.staticvar.nearleaf.appui

import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.data.SettingsPreferenceStore
import dev.staticvar.nearleaf.preferences.data.openSecretStore
import dev.staticvar.nearleaf.relay.Relay
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.openInkStore
import dev.staticvar.nearleaf.storage.openNoteStore
import dev.staticvar.nearleaf.sync.engine.AccountClient
import dev.staticvar.nearleaf.sync.engine.SignIn
import dev.staticvar.nearleaf.sync.engine.SyncSession
import dev.staticvar.nearleaf.usage.AppPlatform
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.net.ServerSocket
import java.util.UUID
import java.util.prefs.Preferences
import kotlin.io.path.createTempDirectory
import kotlin.test.assertIs
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.koin.dsl.module
import org.koin.dsl.onClose

const val EMAIL = "ann@example.com"
const val PASSWORD = "correct horse battery"

/**
 * The program's client as `createMacClient` joins it, over a temporary note database, ink folder,
 * session file and Preferences node, talking to the relay stand-in on a free loopback port.
 */
class TestApp : AutoCloseable {
    val relay = Relay()
    private val port = ServerSocket(0).use { it.localPort }
    private val server = relay.start(port)
    private val url = relayUrl(debug = true, "http://127.0.0.1:$port")
    val folder: File = createTempDirectory("nearleaf-app").toFile()
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")
    private val http = relayClient(OkHttp) {}

    /** What the client keeps in its Preferences node. */
    val preferences: PreferenceStore get() = SettingsPreferenceStore(PreferencesSettings(node))

    /** The note database of the running client. */
    lateinit var store: NoteStore

    var client: NearleafClient = start()
        private set

    private fun start(): NearleafClient = createNearleafClient(
        module {
            single { RelayUrl(url) }
            single { openNoteStore(File(folder, "nearleaf.db"), Dispatchers.IO).also { store = it } } onClose { it?.close() }
            single { openSecretStore(File(folder, "session")) }
            single { relayClient(OkHttp) {} } onClose { it?.close() }
            single { DeviceName("Test Mac") }
            single { AppBuild(AppPlatform.MacOs, "test") }
            single { preferences }
        },
        inkStore = { openInkStore(folder, Dispatchers.IO) },
    )

    /** Quits the client and starts the program again over the same files. */
    fun reopen(): NearleafClient {
        client.close()
        client = start()
        return client
    }

    /** The email code the relay sent for [purpose] ("signup" or "reset"). */
    fun code(purpose: String): String = runBlocking { relay.lock.withLock { relay.codes.getValue("$purpose $EMAIL") } }

    /** Another device of the account, talking to the relay itself. */
    fun device(name: String) = AccountClient(http, url, name)

    /** Makes the account on another device. */
    fun signUpElsewhere(): SyncSession = runBlocking {
        device("Phone").signUp(EMAIL, PASSWORD, null)
        assertIs<SignIn.Done>(device("Phone").signUp(EMAIL, PASSWORD, code("signup"))).session
    }

    override fun close() {
        client.close()
        http.close()
        server.stop(0, 0)
        node.removeNode()
        folder.deleteRecursively()
    }
}

/** Waits until [check] holds. */
fun until(check: () -> Boolean) = runBlocking { withTimeout(30.seconds) { while (!check()) delay(10) } }
