// Tests of the engine's account and sync jobs, run against the relay stand-in on a free loopback port.
package dev.staticvar.nearleaf.relay

import dev.staticvar.nearleaf.ink.InkRole
import dev.staticvar.nearleaf.ink.Stroke
import dev.staticvar.nearleaf.ink.StrokeId
import dev.staticvar.nearleaf.storage.NoteStore
import dev.staticvar.nearleaf.storage.StoredNote
import dev.staticvar.nearleaf.storage.content
import dev.staticvar.nearleaf.storage.openInkStore
import dev.staticvar.nearleaf.storage.openNoteStore
import dev.staticvar.nearleaf.sync.engine.AccountClient
import dev.staticvar.nearleaf.sync.engine.Deletion
import dev.staticvar.nearleaf.sync.engine.InkCipher
import dev.staticvar.nearleaf.sync.engine.InkDrawing
import dev.staticvar.nearleaf.sync.engine.InkSync
import dev.staticvar.nearleaf.sync.engine.NoteCipher
import dev.staticvar.nearleaf.sync.engine.NoteSync
import dev.staticvar.nearleaf.sync.engine.RelaySocket
import dev.staticvar.nearleaf.sync.engine.SignIn
import dev.staticvar.nearleaf.sync.engine.SignInRefusal
import dev.staticvar.nearleaf.sync.engine.SyncSession
import dev.staticvar.nearleaf.sync.engine.SyncStatus
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import java.io.File
import java.net.ServerSocket
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

/**
 * Tests drive the engine's account and sync clients against an in-memory relay started on a
 * loopback port. Email codes are read straight from the relay's `codes` map, keyed by purpose and
 * email, and `paid` sets the account's Pro flag, since the relay never does so itself. Each sync
 * test opens local stores in a temporary folder and starts `RelaySocket` loops as children of the
 * `syncing` job, so `stop` can cancel them before closing the client and the server and deleting
 * the folder.
 */
private const val PASSWORD = "correct horse battery"

class RelayEngineTest {
    private val relay = Relay()
    /**
     * Binding port 0 picks a free port, which is closed again at once so the relay can bind it on
     * the next line.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val server = relay.start(port)
    private val relayUrl = "http://127.0.0.1:$port"
    private val client = HttpClient(OkHttp) { install(WebSockets) { pingIntervalMillis = 30_000 } }
    private val folder = createTempDirectory("relay-test").toFile()
    /**
     * Every `keepSynced` coroutine runs under this job, so a single cancel ends all the sockets a
     * test opened.
     */
    private val syncing = Job()

    @AfterTest
    fun stop() {
        syncing.cancel()
        client.close()
        server.stop(0, 0)
        folder.deleteRecursively()
    }

    private fun accounts(device: String = "Laptop") = AccountClient(client, relayUrl, device)

    /**
     * The relay changes its maps only under this lock, so the test reads them under it too.
     */
    private suspend fun code(purpose: String, email: String) = relay.lock.withLock { relay.codes.getValue("$purpose $email") }

    private suspend fun signUp(email: String): SyncSession {
        assertEquals(SignIn.CodeSent, accounts().signUp(email, PASSWORD, null))
        return assertIs<SignIn.Done>(accounts().signUp(email, PASSWORD, code("signup", email))).session
    }

    private suspend fun signIn(email: String, device: String = "Laptop", password: String = PASSWORD) =
        accounts(device).signIn(email, password)

    /** Only a test makes an account paid: the stand-in itself answers unpaid. */
    private suspend fun paid(email: String) = relay.lock.withLock { relay.accounts.getValue(email).pro = true }

    private fun keepSynced(path: String, session: SyncSession, block: suspend RelaySocket.() -> Unit) {
        CoroutineScope(Dispatchers.IO + syncing).launch {
            RelaySocket(client, relayUrl.replaceFirst("http", "ws") + path, session.token).block()
        }
    }

    private suspend fun noteSync(session: SyncSession, name: String): Pair<NoteStore, NoteSync> {
        val store = openNoteStore(File(folder, "$name.db"), Dispatchers.IO)
        val sync = NoteSync(store, NoteCipher.create(session.accountKey), session.deviceId)
        keepSynced("/sync", session) { keepSynced(sync) }
        return store to sync
    }

    private suspend fun write(store: NoteStore, sync: NoteSync, text: String) {
        assertTrue(store.save(store.load().content, StoredNote(text, Clock.System.now(), emptyList())))
        sync.localChanged()
    }

    /**
     * Polls every 50 ms and fails with a timeout after 30 seconds if the check never holds.
     */
    private suspend fun eventually(check: suspend () -> Boolean) = withTimeout(30.seconds) {
        while (!check()) delay(50)
    }

    @Test
    fun createsAnAccountWithTheEmailCodeAfterAWrongOne() = runBlocking<Unit> {
        val email = "new@example.com"
        assertEquals(SignIn.CodeSent, accounts().signUp(email, PASSWORD, null))
        val right = code("signup", email)
        // The wrong code only has to differ from the right one, so a second fixed value covers the
        // case where the right code is the first one.
        val wrong = if (right == "000000") "111111" else "000000"
        assertEquals(SignIn.Refused(SignInRefusal.WrongCode), accounts().signUp(email, PASSWORD, wrong))
        assertIs<SignIn.Done>(accounts().signUp(email, PASSWORD, right))
        assertEquals(SignIn.Refused(SignInRefusal.AccountExists), accounts().signUp(email, PASSWORD, null))
    }

    @Test
    fun signInMeetsTheDeviceLimitAndReplacesADeviceButNotWithAWrongPassword() = runBlocking<Unit> {
        val email = "five@example.com"
        signUp(email)
        // Sign-up already added "Laptop", so four more sign-ins make five devices and the sixth
        // one hits the limit.
        repeat(4) { assertIs<SignIn.Done>(signIn(email, "Device $it")) }
        val limit = assertIs<SignIn.DeviceLimit>(signIn(email, "Sixth"))
        assertEquals(5, limit.devices.size)
        assertEquals(setOf("Laptop", "Device 0", "Device 1", "Device 2", "Device 3"), limit.devices.map { it.name }.toSet())
        val replaced = limit.devices.first { it.name == "Device 0" }.id
        // Passing Device 0's id asks the relay to swap that device for the new one instead of
        // refusing.
        val sixth = assertIs<SignIn.Done>(accounts("Sixth").signIn(email, PASSWORD, replaced.value)).session
        assertEquals("Sixth", accounts().devices(sixth)!!.first { it.id == sixth.deviceId }.name)
        assertEquals(SignIn.Refused(SignInRefusal.WrongPassword), signIn(email, password = "wrong password"))
    }

    @Test
    fun listsTheDevicesSignsOneOutThenSignsOut() = runBlocking<Unit> {
        val email = "devices@example.com"
        val laptop = signUp(email)
        val desk = assertIs<SignIn.Done>(signIn(email, "Desk")).session
        val devices = accounts().devices(laptop)!!
        assertEquals(mapOf(laptop.deviceId to "Laptop", desk.deviceId to "Desk"), devices.associate { it.id to it.name })
        assertTrue(devices.all { Clock.System.now() - it.lastUsedAt < 60.seconds })

        // Signing out another device by id ends its session, so asking for the device list with
        // Desk's session gives null.
        assertTrue(accounts().signOut(laptop, desk.deviceId.value))
        assertEquals(listOf(laptop.deviceId), accounts().devices(laptop)!!.map { it.id })
        assertNull(accounts().devices(desk))
        assertTrue(accounts().signOut(laptop))
        assertNull(accounts().devices(laptop))
    }

    @Test
    fun deletesTheAccountOnlyWithTheRightPassword() = runBlocking<Unit> {
        val email = "gone@example.com"
        val session = signUp(email)
        assertEquals(Deletion.WrongPassword, accounts().deleteAccount(session, "wrong password"))
        assertEquals(Deletion.Deleted, accounts().deleteAccount(session, PASSWORD))
        assertEquals(SignIn.Refused(SignInRefusal.WrongPassword), signIn(email))
    }

    @Test
    fun resetsThePasswordWithAnEmailCode() = runBlocking<Unit> {
        val email = "forgot@example.com"
        signUp(email)
        val newPassword = "a brand new password"
        assertEquals(SignIn.CodeSent, accounts().resetPassword(email, newPassword, null))
        assertIs<SignIn.Done>(accounts().resetPassword(email, newPassword, code("reset", email)))
        assertEquals(SignIn.Refused(SignInRefusal.WrongPassword), signIn(email))
        assertIs<SignIn.Done>(signIn(email, password = newPassword))
    }

    @Test
    fun aNoteWrittenOnOneDeviceArrivesOnTheOtherAndEditsOnBothMerge() = runBlocking<Unit> {
        val email = "notes@example.com"
        val a = signUp(email)
        val b = assertIs<SignIn.Done>(signIn(email, "Desk")).session
        // The account is paid before any socket opens, because the relay sends Pro when a socket
        // connects and refuses every frame while Pro is off.
        paid(email)
        val (storeA, syncA) = noteSync(a, "a")
        val (storeB, syncB) = noteSync(b, "b")

        write(storeA, syncA, "one\ntwo\nthree\n")
        eventually { storeB.load()?.text == "one\ntwo\nthree\n" }
        // Both sides must be Synced before the next step, so that both edits build on the same
        // text; they change different lines, so the merge keeps both.
        eventually { syncA.status.value == SyncStatus.Synced && syncB.status.value == SyncStatus.Synced }

        write(storeA, syncA, "ONE\ntwo\nthree\n")
        write(storeB, syncB, "one\ntwo\nTHREE\n")
        eventually { storeA.load()?.text == "ONE\ntwo\nTHREE\n" && storeB.load()?.text == "ONE\ntwo\nTHREE\n" }
    }

    @Test
    fun anUnpaidAccountsSyncStopsAtTheProCheck() = runBlocking<Unit> {
        val (store, sync) = noteSync(signUp("free@example.com"), "free")
        write(store, sync, "kept here")
        // The relay answers an unpaid account with Pro false and refuses its frames, so the note
        // never uploads and the status stays Syncing.
        assertEquals(false, withTimeout(30.seconds) { sync.pro.first { it != null } })
        assertEquals(SyncStatus.Syncing, sync.status.value)
    }

    @Test
    fun inkDrawnOnOneDeviceAppearsOnTheOtherAndAClearReachesIt() = runBlocking<Unit> {
        val email = "ink@example.com"
        val a = signUp(email)
        val b = assertIs<SignIn.Done>(signIn(email, "Desk")).session
        paid(email)
        val (drawingA, syncA) = inkSync(a, "a")
        val (drawingB, _) = inkSync(b, "b")

        drawingA.draw(listOf(Stroke(StrokeId(7), intArrayOf(0, 40), intArrayOf(0, 40), null, InkRole.Ink)))
        // Waits until one of B's bins holds stroke 7, the stroke A just drew.
        withTimeout(30.seconds) { drawingB.drawn.first { drawn -> drawn!!.bins.any { bin -> bin.strokes.any { it.id == StrokeId(7) } } } }

        val clear = syncA.clearAll()!!
        assertTrue(clear.ran())
        // The clear starts a new generation with no bins, so B's drawing must end up with no
        // strokes in any bin.
        withTimeout(30.seconds) { drawingB.drawn.first { drawn -> drawn!!.bins.all { it.strokes.isEmpty() } } }
    }

    private suspend fun inkSync(session: SyncSession, name: String): Pair<InkDrawing, InkSync> {
        val drawing = InkDrawing.open(openInkStore(File(folder, name), Dispatchers.IO), loaded = true)
        val sync = InkSync(drawing, InkCipher.create(session.accountKey), session.deviceId, session.accountId())
        keepSynced("/sync/ink", session) { keepSynced(sync) }
        return drawing to sync
    }
}
