/*
 * Shows when a paywall sale ends, as a row with a clock icon and a warning-colored caption, and
 * builds the sentence that limits the sale to new subscribers from the plans' display prices. The
 * end instant becomes a calendar date in the device's current time zone before formatting, so the
 * day shown follows the user's zone.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.sale_ends
import dev.staticvar.nearleaf.appui.resources.sale_new_subscribers_only
import dev.staticvar.nearleaf.appui.resources.sale_prices_or
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.component.NearleafIcon
import dev.staticvar.nearleaf.designsystem.component.NearleafIconKind
import dev.staticvar.nearleaf.designsystem.component.NearleafText
import dev.staticvar.nearleaf.designsystem.component.NearleafTextRole

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.MonthNames
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun SaleBanner(sale: ProSale) {
  Row(
    horizontalArrangement = Arrangement.spacedBy(Nearleaf.geometry.space8),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    val ends = sale.endsAt.toLocalDateTime(TimeZone.currentSystemDefault())
    // Formats as abbreviated English month name, day of month, a comma and space, then year; month
    // names stay English whatever the app locale is.
    val endDate =
      LocalDate(
        ends.year,
        ends.monthNumber,
        ends.dayOfMonth,
      ).format(LocalDate.Format { monthName(MonthNames.ENGLISH_ABBREVIATED); dayOfMonth(); chars(", "); year() })
    NearleafIcon(kind = NearleafIconKind.Time, size = Nearleaf.geometry.iconSize, tint = NearleafIcon.WarningTint)
    NearleafText(
      text = stringResource(Res.string.sale_ends, endDate),
      role = NearleafTextRole.CaptionMedium,
      color = Nearleaf.colors.warning,
    )
  }
}

@Composable
internal fun newSubscribersOnly(plans: List<ProPlan>): String {
  // Plans must not be empty, since reduce throws on an empty list; with prices A, B and C the
  // result nests as or(or(A, B), C).
  val prices = plans.map { it.displayPrice }.reduce { a, b -> stringResource(Res.string.sale_prices_or, a, b) }
  return stringResource(Res.string.sale_new_subscribers_only, prices)
}
