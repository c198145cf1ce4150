package dev.staticvar.nearleaf.appui

import kotlin.time.Clock
import kotlin.time.Instant

/**
 * A sale: it ends at [endsAt], takes [value] percent off, and [release] names it, so a sale seen
 * once is known again.
 *
 * Uses >=, so the sale counts as over at exactly [endsAt].
 */
data class ProSale(val endsAt: Instant, val value: Double, val release: String) {
    /** Whether the sale has ended by [now]. */
    fun isOver(now: Instant = Clock.System.now()): Boolean = now >= endsAt
}
