package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.sync.engine.SyncSession
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the Pro deal the user has been offered, and ends it on time.
 *
 * Remembers which sale was offered with which session, so a lookup for any other
 * session sees no offer.
 */
internal class OfferedSale(
    private val scope: CoroutineScope,
    private val clock: Clock,
    private val onEnd: (ProSale) -> Unit,
) {
    /** The session the deal was offered with, and the deal - none until one is. */
    private var offered by mutableStateOf<Pair<SyncSession, ProSale>?>(null)

    /** Whatever sale is offered, but for [session] only - none for any other. */
    fun of(session: SyncSession?): ProSale? = offered?.takeIf { it.first === session }?.second

    /** Whether the sale's ending time has already passed. */
    fun isOver(sale: ProSale): Boolean = clock.now() >= sale.endsAt

    /** Starts offering [sale], or stops, with [onEnd] ending it by that very sale's clock. */
    fun offer(session: SyncSession, sale: ProSale?) {
        offered = sale?.let { session to it }
        endOnTime(sale)
    }

    /** Ends a sale whose window lapsed while away, or restarts the timer of one still going. */
    fun appResumed() {
        offered?.second?.let {
            // On resume the remaining delay is worked out again from the clock.
            if (isOver(it)) end(it) else endOnTime(it)
        }
    }

    private var timer: Job? = null

    /** Ends the offer when [sale]'s window runs out. */
    private fun endOnTime(sale: ProSale?) {
        // Cancel first, so a timer for an earlier sale can never end the one offered now.
        timer?.cancel()
        // A null sale, or one already past its end, gets no timer.
        if (sale == null || isOver(sale)) return
        timer = scope.launch {
            // Waits only the time left: a sale ending 30 seconds from now waits 30 seconds.
            delay(sale.endsAt - clock.now())
            end(sale)
        }
    }

    /** Drops the offer, stopping its timer, and reports [sale]. */
    private fun end(sale: ProSale) {
        // Cancelling from within the timer itself is harmless here, since nothing below suspends.
        timer?.cancel()
        offered = null
        onEnd(sale)
    }
}
