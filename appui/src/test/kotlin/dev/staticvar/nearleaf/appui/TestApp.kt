package dev.staticvar.nearleaf.appui

import com.russhwolf.settings.PreferencesSettings
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.data.SettingsPreferenceStore
import dev.staticvar.nearleaf.relay.Relay
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.openNoteStore
import dev.staticvar.nearleaf.sync.engine.AccountClient
import dev.staticvar.nearleaf.sync.engine.SignIn
import dev.staticvar.nearleaf.sync.engine.SyncSession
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

const val EMAIL = "ann@example.com"
const val PASSWORD = "correct horse battery"

/**
 * The program's client as `createMacClient` joins it, over a temporary note database, ink folder,
 * session file and Preferences node, talking to the relay stand-in on a free loopback port (the
 * macOS tools it asks are the stand-ins of stubs/macos, put in place by .ci/run and ./start).
 */
class TestApp : AutoCloseable {
    val relay = Relay()
    private val port = ServerSocket(0).use { it.localPort }
    private val server = relay.start(port)
    private val url = "http://127.0.0.1:$port"
    val folder: File = createTempDirectory("nearleaf-app").toFile()
    private val node = Preferences.userRoot().node("nearleaf-test-${UUID.randomUUID()}")
    private val http = relayClient(OkHttp) {}

    /** What the client keeps in its Preferences node. */
    val preferences: PreferenceStore get() = SettingsPreferenceStore(PreferencesSettings(node))

    var client: NearleafClient = start()
        private set

    /** Starts the program's client as the Mac app does, with the relay address it takes from `nearleaf.relay`. */
    private fun start(): NearleafClient {
        System.setProperty("nearleaf.relay", url)
        return createMacClient(node, File(folder, "nearleaf.db"))
    }

    /** The note database as another connection sees it, as a merge from another device writes it. */
    fun noteStore(): NoteStore = openNoteStore(File(folder, "nearleaf.db"), Dispatchers.IO)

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
        System.clearProperty("nearleaf.relay")
        node.removeNode()
        folder.deleteRecursively()
    }
}

/** Waits until [check] holds. */
fun until(check: () -> Boolean) = runBlocking { withTimeout(30.seconds) { while (!check()) delay(10) } }
