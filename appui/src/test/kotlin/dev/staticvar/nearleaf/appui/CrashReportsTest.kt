/*
 * Starts crash reporting, then calls the installed beforeSend callback directly on a hand-built
 * event to check what it strips. The message, exception value, user, server name and device id are
 * removed, while the exception type stays. Sentry is closed in finally so its global state does
 * not carry into other tests.
 */
package dev.staticvar.nearleaf.appui

import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.protocol.Device
import io.sentry.protocol.Message
import io.sentry.protocol.SentryException
import io.sentry.protocol.User
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** Crash reports start with the app, and every event leaves without what could identify anyone. */
class CrashReportsTest {
    @Test
    fun startingTurnsOnSentryWhoseBeforeSendScrubsEachEvent() {
        startCrashReports()
        try {
            assertTrue(Sentry.isEnabled())
            val options = Sentry.getCurrentScopes().options
            // Zero breadcrumbs means no trail of earlier actions is attached to an event.
            assertEquals(0, options.maxBreadcrumbs)
            // Nothing is captured: the event is handed straight to the options' beforeSend.
            val event = SentryEvent().apply {
                message = Message().apply { formatted = "note text" }
                exceptions = listOf(SentryException().apply { type = "IllegalStateException"; value = "ann@example.com" })
                user = User().apply { email = "ann@example.com" }
                serverName = "anns-mac"
                contexts.setDevice(Device().apply { id = "device-1" })
            }
            // assertSame shows the callback edits and returns the same event rather than dropping
            // it or returning another.
            assertSame(event, options.beforeSend!!.execute(event, Hint()))
            assertNull(event.message)
            assertNull(event.exceptions!!.single().value)
            // The exception type is kept, so a report still says what kind of error occurred.
            assertEquals("IllegalStateException", event.exceptions!!.single().type)
            assertNull(event.user)
            assertNull(event.serverName)
            assertNull(event.contexts.device!!.id)
        } finally {
            Sentry.close()
        }
    }
}
