/*
 * Tests the daily open count sent to the relay. A real client must report one open a day however
 * often it comes to the foreground or restarts. OpenCount on its own must retry a failed send and
 * mark the first open of a month. The second test gives OpenCount a settable day, a stub send
 * whose answer it flips, and a Counted store that remembers only the last counted day.
 */
package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.preferences.Appearance
import dev.staticvar.nearleaf.preferences.DrawingChoices
import dev.staticvar.nearleaf.preferences.PreferenceStore
import dev.staticvar.nearleaf.preferences.UserPreferences
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout

class OpenCountTest {
    /**
     * Runs OpenCount's work in the second test; cancelled after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @AfterTest
    fun cleanUp() = scope.cancel()

    @Test
    fun theClientCountsOneOpenADayAtTheRelay() = TestApp().use { app ->
        fun opened() = runBlocking { app.relay.lock.withLock { app.relay.opened.toList() } }
        // The first ten characters of an ISO instant are its UTC date, the form compared with
        // countedDay.
        val today = Clock.System.now().toString().take(10)
        app.client.foreground()
        until { app.preferences.read().countedDay == today }
        assertTrue(today in opened().single())
        app.client.background()
        app.client.foreground()
        // Backgrounding, foregrounding again and a reopened client must add no second open.
        app.reopen().foreground()
        // A fixed pause gives any extra send time to arrive, since there is no event to wait for.
        Thread.sleep(500)
        assertEquals(1, opened().size)
    }

    @Test
    fun aFailedSendIsTriedAgainAndANewMonthIsMarked() = runBlocking {
        val preferences = Counted()
        var today = "2026-03-31"
        var answer = false
        val sent: MutableList<Pair<String, Boolean>> = java.util.concurrent.CopyOnWriteArrayList()
        val opens = OpenCount(preferences, scope, Dispatchers.IO, { today }) { day, firstOfMonth ->
            sent += day to firstOfMonth
            answer
        }
        suspend fun open(count: Int) {
            opens.opened()
            withTimeout(10_000) { while (sent.size < count) delay(10) }
        }

        // The first send answers false, so the day is not marked and the next open sends again.
        open(1)
        answer = true
        open(2)
        // This open finds the day already counted and sends nothing; the delay below lets a wrong
        // send show up.
        opens.opened()
        today = "2026-04-01"
        open(3)
        delay(100)
        // firstOfMonth is true when no earlier day is counted or it falls in an earlier month.
        // That covers both tries on 31 March with nothing counted, and 1 April after March. On 2
        // April the counted day is 1 April, so the flag is false.
        assertEquals(listOf("2026-03-31" to true, "2026-03-31" to true, "2026-04-01" to true), sent)
        today = "2026-04-02"
        open(4)
        assertEquals("2026-04-02" to false, sent.last())
        assertEquals("2026-04-02", preferences.read().countedDay)
    }

    private class Counted : PreferenceStore {
        /**
         * Volatile, because OpenCount writes the day from the IO dispatcher while the test reads
         * it.
         */
        @Volatile private var day: String? = null
        override fun read() = UserPreferences(countedDay = day)
        override var appearance = Appearance()
        override fun setDrawing(drawing: DrawingChoices) = Unit
        override fun setCountedDay(day: String) {
            this.day = day
        }
        override fun setSeenSale(release: String) = Unit
    }
}
