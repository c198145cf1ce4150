/*
 * Runs the client's account flows through its sync controller against the test relay kept by
 * TestApp: sign-up with an email code, the device limit, password reset and deletion, sign-out
 * from another device, form readiness, a remembered sale and the account card text. Each test
 * makes a controller call, then waits with until for the controller's state to reach the expected
 * value. Relay data is read only while its lock is held. Each test closes its TestApp afterwards.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.input.TextFieldState
import dev.staticvar.nearleaf.sync.engine.SignInRefusal
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

/** The account jobs through the client's [SyncController], against the relay stand-in. */
class AccountTest {
    /**
     * Each test gets its own TestApp, which close releases after the test.
     */
    private val app = TestApp()
    /**
     * A getter, so every use reads client.sync again and reaches the reopened client's controller
     * after app.reopen.
     */
    private val sync get() = app.client.sync

    @AfterTest
    fun close() = app.close()

    private fun state() = sync.state

    /**
     * Holds the relay's lock while read runs, so accounts and devices are not read in the middle
     * of an update. runBlocking is needed because the tests are not suspending.
     */
    private fun <T> relay(read: () -> T): T = runBlocking { app.relay.lock.withLock { read() } }

    @Test
    fun anAccountIsCreatedWithItsEmailCodeKeptAcrossStartsAndSignedOut() {
        until { state() is AccountState.SignedOut }
        sync.askForCode(AccountForm.NewAccount, EMAIL, PASSWORD)
        until { state() is AccountState.EmailCode }
        val right = app.code("signup")
        // Sends a code that always differs from the right one: "111111" if the right code is
        // "000000", and "000000" otherwise.
        sync.confirmEmail(if (right == "000000") "111111" else "000000")
        until { (state() as? AccountState.EmailCode)?.problem != null }
        val problem = (state() as AccountState.EmailCode).problem as AccountProblem.Refused
        assertEquals(SignInRefusal.WrongCode, problem.reason)
        sync.confirmEmail(right)
        until { state() is AccountState.SignedIn }
        // Right after confirming, SignedIn carries AccountChange.Created. After the reopen, state
        // equals SignedIn(EMAIL) with no change given, so the change does not carry over to the
        // next start.
        assertEquals(AccountState.SignedIn(EMAIL, AccountChange.Created), state())

        app.reopen()
        until { state() is AccountState.SignedIn }
        assertEquals(AccountState.SignedIn(EMAIL), state())
        sync.signOut()
        // Signing out counts as done only when the state is SignedOut and the relay lists no
        // devices for the account.
        until { state() == AccountState.SignedOut() && relay { app.relay.accounts.getValue(EMAIL).devices.isEmpty() } }
    }

    @Test
    fun signingInAtTheDeviceLimitCancelsOrReplacesADeviceAndTheListSignsOneOut() {
        app.signUpElsewhere()
        // These four tablets and the Phone from signUpElsewhere make the five devices checked
        // below, which triggers DeviceLimit.
        repeat(4) { runBlocking { app.device("Tablet $it").signIn(EMAIL, PASSWORD) } }
        until { state() is AccountState.SignedOut }
        sync.signIn(EMAIL, PASSWORD)
        until { state() is AccountState.DeviceLimit }
        // Dismissing the limit returns to a SignedOut with no problem.
        sync.dismiss()
        until { state() == AccountState.SignedOut() }

        sync.signIn(EMAIL, PASSWORD)
        until { state() is AccountState.DeviceLimit }
        val limit = state() as AccountState.DeviceLimit
        assertEquals(5, limit.devices.size)
        // Replacing Phone frees a slot, so this device signs in and only the tablets remain as
        // other devices.
        sync.replaceDevice(limit.devices.single { it.name == "Phone" }.id)
        until { state() == AccountState.SignedIn(EMAIL) }

        val devices = sync.devices
        devices.load()
        until { devices.state is DevicesState.Loaded }
        val loaded = devices.state as DevicesState.Loaded
        assertEquals(sync.sessions.value!!.deviceId, loaded.current)
        val others = loaded.devices.filter { it.id != loaded.current }
        assertEquals(setOf("Tablet 0", "Tablet 1", "Tablet 2", "Tablet 3"), others.map { it.name }.toSet())
        assertTrue(loaded.devices.all { it.lastUsedAt > Instant.fromEpochMilliseconds(0) })

        devices.signOut(loaded.devices.first { it.name == "Tablet 0" }.id)
        // The list held this device and four tablets. Signing out Tablet 0 leaves 4.
        until { (devices.state as? DevicesState.Loaded)?.devices?.size == 4 }
        assertTrue((devices.state as DevicesState.Loaded).devices.none { it.name == "Tablet 0" })
    }

    @Test
    fun thePasswordIsResetWithAnEmailCodeAndTheAccountDeletedWithIt() {
        app.signUpElsewhere()
        until { state() is AccountState.SignedOut }
        val password = "a brand new password"
        sync.askForCode(AccountForm.Reset, EMAIL, password)
        until { (state() as? AccountState.EmailCode)?.reset == true }
        sync.confirmEmail(app.code("reset"))
        until { state() is AccountState.SignedIn }
        assertEquals(AccountState.SignedIn(EMAIL, AccountChange.PasswordChanged), state())

        // The reset replaced PASSWORD, so deleting with it gives WrongPassword. Only the new
        // password deletes the account.
        sync.deletion.delete(PASSWORD)
        until { sync.deletion.state == DeletionState.WrongPassword }
        sync.deletion.delete(password)
        until { state() is AccountState.SignedOut }
        assertEquals(AccountState.SignedOut(AccountProblem.Deleted), state())
        assertTrue(relay { app.relay.accounts.isEmpty() })
    }

    @Test
    fun anotherDeviceSigningThisOneOutEndsItsSession() {
        val phone = app.signUpElsewhere()
        until { state() is AccountState.SignedOut }
        sync.signIn(EMAIL, PASSWORD)
        until { state() is AccountState.SignedIn }
        val mac = sync.sessions.value!!.deviceId
        // Phone signs this device out by its id, and this client then ends with the Ended problem.
        runBlocking { app.device("Phone").signOut(phone, mac.value) }
        until { state() == AccountState.SignedOut(AccountProblem.Ended) }
    }

    @Test
    fun theFormsSubmitAnAddressByItsAtSignNotByADot() {
        // An address is accepted for having an at-sign even with no dot, and rejected for lacking
        // one even with dots.
        assertTrue(ready(TextFieldState("me@localhost"), TextFieldState(PASSWORD)))
        assertFalse(ready(TextFieldState("me.example.com"), TextFieldState(PASSWORD)))
    }

    @Test
    fun aSaleSeenInTheSettingsStaysSeenAcrossStarts() {
        val sale = ProSale(Instant.parse("2027-01-01T00:00:00Z"), 30.0, "winter")
        until { app.client.seenSale.loaded }
        app.client.seenSale.saw(sale)
        // Waits for the preference write so the reopened client reads the saved release.
        until { app.preferences.read().seenSale == sale.release }
        val again = app.reopen().seenSale
        until { again.loaded }
        assertFalse(again.isNew(sale))
    }

    @Test
    fun theAccountCardSaysFreeWithSyncOffAndNamesAProPlanByItsPeriod() {
        val signedIn = AccountState.SignedIn(EMAIL)
        // With sync off, the plan is Free and the note is SyncOff even while signed in. The device
        // count is passed through.
        val off = accountCardText(signedIn, syncOn = false, subscription = null, signedInDevices = 2)
        assertEquals(CardPlan.Free, off.plan)
        assertEquals(CardNote.SyncOff, off.note)
        assertEquals(CardDevices.Count(2), off.devices)

        val now = Instant.parse("2026-03-10T09:00:00Z")
        val day = CalendarDay(2026, 4, 1)
        val monthly = ProSubscription.Pro(now, "pro", "P1M", "active", now, null)
        // The trailing lambda supplies the day that the Ends note must carry. The "P1M" period
        // makes the plan Monthly.
        val pro = accountCardText(signedIn, syncOn = true, subscription = monthly, signedInDevices = 2) { day }
        assertEquals(CardPlan.Monthly, pro.plan)
        assertEquals(CardNote.Ends(day), pro.note)
        assertTrue(pro.pro)
    }
}
