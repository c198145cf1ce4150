package dev.staticvar.nearleaf.appui

/** The store behind Pro purchases, as the paywall reads it. */
interface ProStore {
    suspend fun signIn()

    /**
     * Nullable, so callers must handle having no offer.
     */
    suspend fun offer(): ProOffer?

    suspend fun subscription(): ProSubscription?

    suspend fun restore()
}
