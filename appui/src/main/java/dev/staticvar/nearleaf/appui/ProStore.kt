package dev.staticvar.nearleaf.appui

/**
 * The store behind Pro purchases, as the paywall reads it. Each call names the account's
 * purchase id, so what the store sells is tied to that account.
 */
interface ProStore {
    /** Signs in to the store as the account with [purchaseId]; false when that failed. */
    suspend fun signIn(purchaseId: String): Boolean

    /**
     * Nullable, so callers must handle having no offer.
     */
    suspend fun offer(purchaseId: String): ProOffer?

    suspend fun subscription(purchaseId: String): ProSubscription?

    suspend fun purchase(plan: ProPlan): Purchase

    suspend fun restore(purchaseId: String): Restore
}
