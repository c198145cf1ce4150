package dev.staticvar.nearleaf.appui

/**
 * The plans on offer and the sale running on them, if any; ProStore.offer may return null instead.
 */
data class ProOffer(val plans: List<ProPlan>, val sale: ProSale?)
