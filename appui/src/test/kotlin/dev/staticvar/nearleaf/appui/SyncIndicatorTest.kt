/*
 * Tests the client's sync dot against the relay that TestApp starts. The dot stays LocalOnly while
 * signed out and while signed in without Pro. After a restart with a paid account it becomes
 * Synced. When the relay refuses the note sockets it goes Offline, then returns to Synced. A
 * second test renders the whole app and opens the sheet from the header dot.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import dev.staticvar.nearleaf.designsystem.component.NearleafSyncIndicatorStyle
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.sync_local_only_label
import dev.staticvar.nearleaf.designsystem.resources.sync_sheet_now
import dev.staticvar.nearleaf.sync.protocol.ProtocolErrorCode
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.jetbrains.compose.resources.getString

/** The sync dot the client derives from its account and note sync, and the sheet the header's dot opens. */
@OptIn(ExperimentalTestApi::class)
class SyncIndicatorTest {
    private val app = TestApp()
    /**
     * Getters rather than stored values, because reopen replaces app.client and these must read
     * the current client.
     */
    private val sync get() = app.client.sync
    private val dot get() = app.client.syncIndicator

    @AfterTest
    fun close() = app.close()

    @Test
    fun theDotIsLocalOnlySignedOutOrUnpaidAndFollowsTheSyncWithPro() {
        until { sync.state is AccountState.SignedOut }
        assertEquals(NearleafSyncIndicatorStyle.LocalOnly, dot)

        // The account is made on another device, so this client only signs in with existing
        // credentials.
        app.signUpElsewhere()
        sync.signIn(EMAIL, PASSWORD)
        // Waits until the signed-in client reports the account as unpaid, before checking that the
        // dot still shows LocalOnly.
        until { sync.pro == false }
        assertEquals(NearleafSyncIndicatorStyle.LocalOnly, dot)

        // The relay tells Pro when the socket opens: a new start with a paid account syncs.
        runBlocking { app.relay.lock.withLock { app.relay.accounts.getValue(EMAIL).pro = true } }
        // reopen restarts over the same database and Preferences node, so the wait below depends
        // on the sign-in surviving the restart.
        app.reopen()
        until { dot == NearleafSyncIndicatorStyle.Synced }

        // The relay drops the note socket: offline until it comes back.
        runBlocking {
            app.relay.lock.withLock {
                // Every open socket of the account is refused, with a protocol error code.
                app.relay.accounts.getValue(EMAIL).sockets.forEach { it.refuse(ProtocolErrorCode.MALFORMED_MESSAGE) }
            }
        }
        // The two waits run in order: the dot first reads Offline, and after reconnecting it reads
        // Synced again.
        until { dot == NearleafSyncIndicatorStyle.Offline }
        until { dot == NearleafSyncIndicatorStyle.Synced }
    }

    @Test
    fun theHeaderDotOpensTheSheetMarkingItsStateNow() = runComposeUiTest {
        val client = app.client
        setContent { NearleafApp(client) }
        waitUntil(timeoutMillis = 30_000) { client.ready }
        // The strings are read outside composition, so they are fetched with getString inside
        // runBlocking.
        val label = runBlocking { getString(Res.string.sync_local_only_label) }
        val now = runBlocking { getString(Res.string.sync_sheet_now) }
        // A fresh app is signed out, so the header dot's content description contains the
        // LocalOnly label.
        onNode(hasContentDescription(label, substring = true)).performClick()
        // A single node must carry both the LocalOnly label and the 'now' marker text.
        onNode(hasText(label) and hasText(now)).assertExists()
    }
}
