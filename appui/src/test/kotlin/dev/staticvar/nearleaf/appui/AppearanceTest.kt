/*
 * Tests the appearance choices through the AppearanceController, comparing what it shows with what
 * is stored. Pro-only style and colour are held back until the relay reports Pro, and a locked
 * choice opens the Pro page. The tests also cover the member line when the store knows no plan,
 * and a failed preference write. Three tests drive a TestApp, sharing its client, relay and
 * preference store and reopening it to simulate a restart. The last builds a controller directly
 * on a stub store.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.runComposeUiTest
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.appearance_style_lines
import dev.staticvar.nearleaf.appui.resources.note_settings
import dev.staticvar.nearleaf.appui.resources.pro_buy_on_phone
import dev.staticvar.nearleaf.appui.resources.pro_close
import dev.staticvar.nearleaf.appui.resources.pro_member_with_account
import dev.staticvar.nearleaf.appui.resources.pro_sign_in
import dev.staticvar.nearleaf.appui.resources.settings_appearance
import dev.staticvar.nearleaf.appui.resources.this_device_mac
import dev.staticvar.nearleaf.preferences.AppColor
import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.AppearanceMode
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.NoteStyle
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.TextSize
import dev.staticvar.nearleaf.preferences.UserPreferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

/** The appearance choices through the client's [AppearanceController], and their way to Pro on the screen. */
@OptIn(ExperimentalTestApi::class)
class AppearanceTest {
    /**
     * A fresh TestApp for each test, released by close after it.
     */
    private val app = TestApp()

    @AfterTest
    fun close() = app.close()

    /**
     * Resolves a string resource synchronously, so node lookups use the same text the screen
     * shows.
     */
    private fun text(string: StringResource) = runBlocking { getString(string) }

    @Test
    fun choicesAreKeptAcrossStartsAndProOnesWaitForPro() {
        val appearance = app.client.appearance
        // The stored appearance loads asynchronously, so shown is compared only after loaded
        // holds.
        until { appearance.loaded }
        val chosen = Appearance(AppearanceMode.Dark, NoteStyle.Lines, AppColor.Lilac, TextSize.Large)
        // change takes a function of the current appearance; this one ignores it and returns the
        // whole choice.
        appearance.change { chosen }
        // Unpaid: the Pro style and colour fall back to the free ones, and stay stored for Pro.
        val free = Appearance(AppearanceMode.Dark, NoteStyle.Plain, AppColor.Leaf, TextSize.Large)
        assertEquals(free, appearance.shown)

        // reopen starts a new client on the same storage. The free fallback must still show there,
        // while the preference store keeps the Pro values.
        val again = app.reopen().appearance
        until { again.loaded }
        assertEquals(free, again.shown)
        assertEquals(chosen, app.preferences.read().appearance)

        // Only a test makes an account paid: once the relay says Pro, the stored choices show.
        app.signUpElsewhere()
        // The relay's accounts are guarded by its lock, so the Pro flag is set under it. getValue
        // throws if signUpElsewhere did not create EMAIL.
        runBlocking { app.relay.lock.withLock { app.relay.accounts.getValue(EMAIL).pro = true } }
        app.client.sync.signIn(EMAIL, PASSWORD)
        until { app.client.sync.hasPro }
        // The reopened controller switches to the stored Pro choices without another restart once
        // sync reports Pro.
        assertEquals(chosen, again.shown)
    }

    @Test
    fun aProOnlyChoiceLeadsToTheProPageWithoutAStoreWhileUnpaid() = runComposeUiTest {
        val client = app.client
        setContent { NearleafApp(client) }
        // The UI is driven only after client.ready holds, with up to 30 seconds for the client to
        // start.
        waitUntil(timeoutMillis = 30_000) { client.ready }
        onNodeWithContentDescription(text(Res.string.note_settings)).performClick()
        onNodeWithText(text(Res.string.settings_appearance)).performScrollTo().performClick()
        // Tapping the Pro-only Lines style while unpaid opens the Pro page instead of applying the
        // style.
        onNodeWithText(text(Res.string.appearance_style_lines)).performScrollTo().performClick()

        // No store sells Pro here: the page says where to buy and offers sign-in.
        val mac = text(Res.string.this_device_mac)
        // pro_buy_on_phone is formatted with this device's name, so the expected sentence is built
        // the same way before matching.
        onNodeWithText(runBlocking { getString(Res.string.pro_buy_on_phone, mac) }).assertExists()
        onNodeWithText(text(Res.string.pro_sign_in)).assertExists()
        // The store still holds Plain, so the locked choice was never written.
        assertEquals(NoteStyle.Plain, app.preferences.read().appearance.style)
        // Pro goes back to the page that opened it.
        onNodeWithContentDescription(text(Res.string.pro_close)).performClick()
        onNodeWithText(text(Res.string.appearance_style_lines)).assertExists()
        // The sign-in button being gone confirms that the Pro page closed, not just that
        // Appearance is present.
        onNodeWithText(text(Res.string.pro_sign_in)).assertDoesNotExist()
    }

    @Test
    fun aMemberWhoseStoreKnowsNothingOfThePlanSeesTheAccountLine() = runComposeUiTest {
        val session = app.signUpElsewhere()
        // A store that knows no plan: sign-in fails, there is no offer, the subscription is
        // Unknown, and purchase and restore both fail.
        val store = object : ProStore {
            override suspend fun signIn(purchaseId: String) = false
            override suspend fun offer(purchaseId: String): ProOffer? = null
            override suspend fun subscription(purchaseId: String) = ProSubscription.Unknown
            override suspend fun purchase(plan: ProPlan) = Purchase.Failed
            override suspend fun restore(purchaseId: String) = Restore.Failed
        }
        // The Paywall gets a phone device from the TestApp, the stub store, an IO scope, the
        // system clock and a session provider returning the account made above.
        val paywall = Paywall(app.device("Phone"), store, CoroutineScope(Dispatchers.IO), Clock.System) { session }
        setContent { Column { ProMember(paywall) } }
        // subscription becomes non-null once the paywall has an answer. The account line must
        // appear even though the store answered Unknown.
        waitUntil(timeoutMillis = 30_000) { paywall.subscription != null }
        onNodeWithText(text(Res.string.pro_member_with_account)).assertExists()
    }

    @Test
    fun aFailedWriteIsReportedAndChangesNothing() {
        // Reads return defaults, but any appearance write throws.
        val broken = object : PreferenceStore {
            override fun read() = UserPreferences()
            override var appearance: Appearance
                get() = Appearance()
                set(_) = error("disk full")
            override fun setDrawing(drawing: DrawingChoices) = Unit
            override fun setCountedDay(day: String) = Unit
            override fun setSeenSale(release: String) = Unit
        }
        // An Unconfined scope and dispatcher let change run its write before returning, so
        // saveFailed can be asserted without waiting.
        val appearance = AppearanceController(broken, CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined) { true }
        appearance.change { it.copy(textSize = TextSize.ExtraLarge) }
        assertTrue(appearance.saveFailed)
        // After the failed write, shown stays at the default Appearance instead of taking the
        // ExtraLarge text size.
        assertEquals(Appearance(), appearance.shown)
    }
}
