package dev.staticvar.nearleaf.appui

import io.sentry.Hint
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.protocol.Message
import io.sentry.protocol.SentryException
import io.sentry.protocol.User
import io.sentry.kotlin.multiplatform.Sentry
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

class CrashReportsTest {
    @Test
    fun crashReportsStartWithTheApp() {
        startCrashReports()
        try {
            assertTrue(Sentry.isEnabled())
        } finally {
            Sentry.close()
        }
    }

    @Test
    fun aReportCarriesNothingThatIdentifiesTheUser() {
        val options = SentryOptions().apply { reportCrashesOnly() }
        val event = SentryEvent().apply {
            message = Message().apply { formatted = "note text" }
            user = User().apply { email = "someone@mail.example" }
            serverName = "laptop"
            exceptions = listOf(SentryException().apply { type = "IllegalStateException"; value = "note text" })
        }
        val sent = options.beforeSend!!.execute(event, Hint())!!
        assertNull(sent.message)
        assertNull(sent.user)
        assertNull(sent.serverName)
        assertEquals("IllegalStateException", sent.exceptions!!.single().type)
        assertNull(sent.exceptions!!.single().value)
        assertEquals(0, options.maxBreadcrumbs)
    }
}
