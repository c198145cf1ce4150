package dev.staticvar.nearleaf.appui

import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Uses >=, so the sale counts as over at exactly [ends].
 */
data class ProSale(val ends: Instant) {
    /** Whether the sale has ended by [now]. */
    fun isOver(now: Instant = Clock.System.now()): Boolean = now >= ends
}
