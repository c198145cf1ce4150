package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.account.AccountEmail
import dev.staticvar.nearleaf.account.AccountKey
import dev.staticvar.nearleaf.account.AccountResult
import dev.staticvar.nearleaf.preferences.SecretStore
import dev.staticvar.nearleaf.storage.openNoteStore
import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.Deletion
import dev.staticvar.nearleaf.sync.engine.Device
import dev.staticvar.nearleaf.sync.engine.KeptSession
import dev.staticvar.nearleaf.sync.engine.NoteSync
import dev.staticvar.nearleaf.sync.engine.SessionEnded
import dev.staticvar.nearleaf.sync.engine.SignIn
import dev.staticvar.nearleaf.sync.engine.SignInRefusal
import dev.staticvar.nearleaf.sync.engine.SyncSession
import dev.staticvar.nearleaf.sync.protocol.DeviceId
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class SyncControllerTest {
    private val folder = createTempDirectory("nearleaf-sync").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val session = SyncSession(
        (AccountEmail.parse("ann@example.com") as AccountResult.Success).value,
        "token-1",
        DeviceId("this-mac"),
        AccountKey(ByteArray(32) { it.toByte() }),
    )
    private val accounts = Relay(session)
    private val secrets = Secrets()
    private val now = Instant.parse("2026-03-10T09:00:00Z")

    @AfterTest
    fun cleanUp() {
        scope.cancel()
        folder.deleteRecursively()
    }

    private fun controller(keepSynced: suspend (SyncSession, NoteSync) -> Unit = { _, _ -> awaitCancellation() }) =
        SyncController(
            accounts,
            openNoteStore(File(folder, "note.db"), Dispatchers.IO),
            secrets,
            keepSynced,
            scope,
            onStoreChanged = {},
            onListChanged = {},
            proStore = null,
            io = Dispatchers.IO,
            clock = object : Clock {
                override fun now() = now
            },
        )

    private suspend fun until(done: () -> Boolean) = withTimeout(10_000) { while (!done()) delay(10) }

    private suspend fun SyncController.signedOut(): SyncController = apply { until { state is AccountState.SignedOut } }

    @Test
    fun aNewAccountAsksForAnEmailCodeThenSignsInAndIsKept() = runBlocking {
        val sync = controller().signedOut()
        sync.askForCode(AccountForm.NewAccount, "ann@example.com", "password1")
        until { sync.state is AccountState.EmailCode }
        assertEquals(AccountState.EmailCode("ann@example.com"), sync.state)

        // A wrong code keeps the page and its address; a new code is marked as sent again.
        sync.confirmEmail("000000")
        until { (sync.state as? AccountState.EmailCode)?.problem != null }
        assertEquals(SignInRefusal.WrongCode, ((sync.state as AccountState.EmailCode).problem as AccountProblem.Refused).reason)
        sync.confirmEmail(null)
        until { (sync.state as? AccountState.EmailCode)?.resent == true }

        sync.confirmEmail("123456")
        until { sync.state is AccountState.SignedIn }
        assertEquals(AccountState.SignedIn("ann@example.com", AccountChange.Created), sync.state)
        assertSame(session, sync.sessions.value)
        assertEquals("token-1", KeptSession.decode(secrets.value!!)!!.session.token)
        sync.dismiss()
        until { (sync.state as AccountState.SignedIn).change == null }
    }

    @Test
    fun aPasswordResetGoesThroughItsOwnCodePage() = runBlocking {
        val sync = controller().signedOut()
        sync.askForCode(AccountForm.Reset, "ann@example.com", "password2")
        until { sync.state is AccountState.EmailCode }
        assertTrue((sync.state as AccountState.EmailCode).reset)
        sync.confirmEmail("123456")
        until { sync.state is AccountState.SignedIn }
        assertEquals(AccountChange.PasswordChanged, (sync.state as AccountState.SignedIn).change)
    }

    @Test
    fun atTheDeviceLimitCancelReturnsToTheFormAndAChosenDeviceIsReplaced() = runBlocking {
        accounts.limit = true
        val sync = controller().signedOut()
        sync.signIn("ann@example.com", "password1")
        until { sync.state is AccountState.DeviceLimit }
        sync.dismiss()
        until { sync.state == AccountState.SignedOut() }

        sync.signIn("ann@example.com", "password1")
        until { sync.state is AccountState.DeviceLimit }
        sync.replaceDevice(DeviceId("old-phone"))
        until { sync.state is AccountState.SignedIn }
        assertEquals(AccountState.SignedIn("ann@example.com"), sync.state)
        assertTrue("signIn old-phone" in accounts.asked)
    }

    @Test
    fun tooManyTriesIsShownOnTheFormItCameFromUntilItsRetryTime() = runBlocking {
        val sync = controller().signedOut()
        sync.signIn("ann@example.com", "wrong password")
        until { (sync.state as? AccountState.SignedOut)?.problem != null }
        val signedOut = sync.state as AccountState.SignedOut
        val problem = problemOn(signedOut, AccountForm.SignIn) as AccountProblem.Refused
        assertEquals(SignInRefusal.TooManyTries, problem.reason)
        assertEquals(now + 90.seconds, problem.retryAt)
        assertNull(problemOn(signedOut, AccountForm.Reset))
    }

    @Test
    fun aKeptSessionSignsInAtStartWithItsProAnswerAndSigningOutForgetsIt() = runBlocking {
        secrets.value = KeptSession(session, pro = false).encode()
        val sync = controller()
        until { sync.state is AccountState.SignedIn }
        assertFalse(sync.hasPro)
        assertTrue(sync.syncOff)
        assertNull(sync.paywall)

        sync.signOut()
        until { "signOut" in accounts.asked }
        assertEquals(AccountState.SignedOut(), sync.state)
        assertNull(sync.sessions.value)
        assertNull(secrets.value)
    }

    @Test
    fun deletingTheAccountNeedsThePasswordAndThenSignsOut() = runBlocking {
        secrets.value = KeptSession(session, pro = true).encode()
        val sync = controller()
        until { sync.state is AccountState.SignedIn }
        assertTrue(sync.hasPro)
        sync.deletion.delete("wrong password")
        until { sync.deletion.state == DeletionState.WrongPassword }
        sync.deletion.delete("password1")
        until { sync.state is AccountState.SignedOut }
        assertEquals(AccountProblem.Deleted, (sync.state as AccountState.SignedOut).problem)
        assertNull(secrets.value)
    }

    @Test
    fun theRelayEndingTheSessionSignsThisDeviceOut() = runBlocking {
        secrets.value = KeptSession(session, pro = true).encode()
        val sync = controller { _, _ -> throw SessionEnded() }
        until { (sync.state as? AccountState.SignedOut)?.problem == AccountProblem.Ended }
        assertNull(secrets.value)
    }

    @Test
    fun signingOutAnotherDeviceNamesItAndReloadsTheList() = runBlocking {
        val devices = DevicesController(accounts, scope) { session }
        devices.signOut(DeviceId("old-phone"))
        until { devices.state is DevicesState.Loaded }
        assertEquals(DevicesState.Loaded(emptyList(), DeviceId("this-mac"), notSignedOut = false), devices.state)
        assertTrue("signOut old-phone" in accounts.asked)
    }

    @Test
    fun theAccountCardSaysFreeWithSyncOffAndNamesAProPlanByItsPeriod() {
        val signedIn = AccountState.SignedIn("ann@example.com")
        val off = accountCardText(signedIn, syncOn = false, subscription = null, signedInDevices = 2)
        assertEquals(CardPlan.Free, off.plan)
        assertEquals(CardNote.SyncOff, off.note)
        assertEquals(CardDevices.Count(2), off.devices)

        val day = CalendarDay(2026, 4, 1)
        val monthly = ProSubscription.Pro(now, "pro", "P1M", "active", now, null)
        val pro = accountCardText(signedIn, syncOn = true, subscription = monthly, signedInDevices = 2) { day }
        assertEquals(CardPlan.Monthly, pro.plan)
        assertEquals(CardNote.Ends(day), pro.note)
        assertTrue(pro.pro)
    }

    /** The relay, as its answers reach the controller. */
    private class Relay(private val session: SyncSession) : Accounts {
        val asked: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
        var limit = false

        private fun code(emailCode: String?) = when (emailCode) {
            null -> SignIn.CodeSent
            "123456" -> SignIn.Done(session)
            else -> SignIn.Refused(SignInRefusal.WrongCode)
        }

        override suspend fun signUp(email: String, password: String, emailCode: String?) = code(emailCode)

        override suspend fun resetPassword(email: String, password: String, emailCode: String?) = code(emailCode)

        override suspend fun signIn(email: String, password: String, replacing: String?): SignIn = when {
            password != "password1" -> SignIn.Refused(SignInRefusal.TooManyTries, 90.seconds)
            limit && replacing == null -> SignIn.DeviceLimit(emptyList())
            else -> SignIn.Done(session).also { asked += "signIn $replacing" }
        }

        override suspend fun signOut(session: SyncSession) = true.also { asked += "signOut" }

        override suspend fun devices(session: SyncSession) = emptyList<Device>()

        override suspend fun signOut(session: SyncSession, device: String) = true.also { asked += "signOut $device" }

        override suspend fun deleteAccount(session: SyncSession, password: String) =
            if (password == "password1") Deletion.Deleted else Deletion.WrongPassword

        override suspend fun purchaseId(session: SyncSession): String? = null
    }

    private class Secrets : SecretStore {
        @Volatile var value: String? = null

        override fun read() = value

        override fun write(secret: String) {
            value = secret
        }

        override fun delete() {
            value = null
        }
    }
}
