/*
 * Picks the localized paywall strings: the buy button label, the price line for the chosen plan
 * and the message for each notice. Neither when expression has an else branch, so adding a plan id
 * or notice kind will not compile until a string is chosen here.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.pro_bought
import dev.staticvar.nearleaf.appui.resources.pro_buy
import dev.staticvar.nearleaf.appui.resources.pro_failed
import dev.staticvar.nearleaf.appui.resources.pro_nothing_to_restore
import dev.staticvar.nearleaf.appui.resources.pro_pending
import dev.staticvar.nearleaf.appui.resources.pro_price_on_sale
import dev.staticvar.nearleaf.appui.resources.pro_price_once
import dev.staticvar.nearleaf.appui.resources.pro_price_per_year
import dev.staticvar.nearleaf.appui.resources.pro_restore_failed
import dev.staticvar.nearleaf.appui.resources.pro_restored
import dev.staticvar.nearleaf.appui.resources.pro_sale_ended
import dev.staticvar.nearleaf.appui.resources.pro_working

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun buyLabel(chosen: ProPlan, working: Boolean): String =
  if (working) {
    stringResource(Res.string.pro_working)
  } else {
    stringResource(Res.string.pro_buy, chosen.displayPrice)
  }

@Composable
internal fun priceLine(chosen: ProPlan): String =
  when (chosen.id) {
    ProPlanId.LifetimeFirstTwenty -> {
      stringResource(Res.string.pro_price_once, chosen.displayPrice)
    }

    ProPlanId.AnnualProSubscription -> {
      stringResource(Res.string.pro_price_per_year, chosen.displayPrice)
    }

    ProPlanId.LifetimeProPurchase -> {
      // For this plan, active selects the one-time price wording; otherwise the on-sale wording is
      // used with the same display price.
      if (chosen.active) {
        stringResource(Res.string.pro_price_once, chosen.displayPrice)
      } else {
        stringResource(Res.string.pro_price_on_sale, chosen.displayPrice)
      }
    }
  }

@Composable
internal fun PaywallNotice.text(): String =
  stringResource(
    when (this) {
      PaywallNotice.Bought -> Res.string.pro_bought
      PaywallNotice.Restored -> Res.string.pro_restored
      PaywallNotice.Pending -> Res.string.pro_pending
      PaywallNotice.Failed -> Res.string.pro_failed
      PaywallNotice.NothingToRestore -> Res.string.pro_nothing_to_restore
      PaywallNotice.RestoreFailed -> Res.string.pro_restore_failed
      PaywallNotice.SaleEnded -> Res.string.pro_sale_ended
    },
  )
