package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.date_day_month
import dev.staticvar.nearleaf.appui.resources.date_full
import dev.staticvar.nearleaf.appui.resources.month_1
import dev.staticvar.nearleaf.appui.resources.month_10
import dev.staticvar.nearleaf.appui.resources.month_11
import dev.staticvar.nearleaf.appui.resources.month_12
import dev.staticvar.nearleaf.appui.resources.month_2
import dev.staticvar.nearleaf.appui.resources.month_3
import dev.staticvar.nearleaf.appui.resources.month_4
import dev.staticvar.nearleaf.appui.resources.month_5
import dev.staticvar.nearleaf.appui.resources.month_6
import dev.staticvar.nearleaf.appui.resources.month_7
import dev.staticvar.nearleaf.appui.resources.month_8
import dev.staticvar.nearleaf.appui.resources.month_9
import kotlin.time.Clock
import kotlin.time.Instant
import org.jetbrains.compose.resources.stringResource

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

/** A calendar date written as yyyy-mm-dd. */
private val DATE_PATTERN = Regex("\\d{4}-\\d{2}-\\d{2}")

/**
 * Index 0 is the first month, so CalendarDay.month is read as 1 to 12.
 */
private val MONTHS = listOf(
    Res.string.month_1, Res.string.month_2, Res.string.month_3, Res.string.month_4,
    Res.string.month_5, Res.string.month_6, Res.string.month_7, Res.string.month_8,
    Res.string.month_9, Res.string.month_10, Res.string.month_11, Res.string.month_12,
)

@Composable
fun CalendarDay.dayAndMonth(): String =
    stringResource(Res.string.date_day_month, day, stringResource(MONTHS[month - 1]))

@Composable
fun CalendarDay.text(): String = stringResource(Res.string.date_full, dayAndMonth(), year)

/**
 * The sale that exists to click now: only for signed-in users without Pro, only
 * before it is over. null otherwise.
 */
fun saleFor(sync: SyncController, pro: Boolean): ProSale? {
    // A null paywall, a Pro user or any state other than SignedIn returns null before the sale is
    // read.
    val sale = sync.paywall?.takeIf { !pro && sync.state is AccountState.SignedIn }?.sale ?: return null
    // Checked against the clock on each call, so a sale past its end stops showing.
    return sale.takeUnless { it.isOver() }
}
