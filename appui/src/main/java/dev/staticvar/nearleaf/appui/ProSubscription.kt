package dev.staticvar.nearleaf.appui

import kotlin.time.Instant

/**
 * The account's subscription as the store reports it. The plan lines read [tier], [period] (an
 * ISO 8601 duration), [state], [expiresAt] and [manageUrl] where the store gives them.
 */
sealed class ProSubscription(
    val tier: String? = null,
    val period: String? = null,
    val state: String? = null,
    val expiresAt: Instant? = null,
    val manageUrl: String? = null,
) {
    /** Pro, until [endsAt] when it does not renew. */
    class Pro(
        val endsAt: Instant?,
        tier: String?,
        period: String?,
        state: String?,
        expiresAt: Instant?,
        manageUrl: String?,
    ) : ProSubscription(tier, period, state, expiresAt, manageUrl)

    data object Free : ProSubscription()

    /** The store could not say. */
    data object Unknown : ProSubscription()

    /** Offline; the last answer is being checked again. */
    data object OfflineButRefreshing : ProSubscription()
}
