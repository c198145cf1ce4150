package dev.staticvar.nearleaf.appui

/**
 * One plan as the store sells it. [displayPrice] is the store's own text for [price]; [sale] is
 * the sale this plan belongs to, if any.
 */
data class ProPlan(
    val id: ProPlanId,
    val period: ProPeriod,
    val price: ProPrice,
    val displayPrice: String,
    val active: Boolean,
    val sale: ProSale?,
)

/** A price in the currency's smallest unit. */
data class ProPrice(val amount: Long)
