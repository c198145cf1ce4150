/*
 * Paywall screen states: loading, unavailable, or the plan list with an optional sale, a busy flag
 * and an optional notice.
 */
package dev.staticvar.nearleaf.appui

internal sealed interface PaywallState {
  data object Loading : PaywallState

  data object Unavailable : PaywallState

  data class Plans(
    val plans: List<ProPlan>,
    val sale: ProSale?,
    val working: Boolean,
    val notice: PaywallNotice?,
  ) : PaywallState
}
