package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.SyncSession

/**
 * The purchase id for a session, remembered for the last session it was derived
 * for, so an id asked for twice in one session is derived once.
 */
internal class PurchaseIds(private val accounts: Accounts) {
    /**
     * Holds a single entry, which the next newly derived session replaces.
     */
    private var last: Pair<SyncSession, String>? = null

    suspend fun of(session: SyncSession): String? {
        // Matches by identity, so an equal but distinct session is derived again.
        last?.takeIf { it.first === session }?.second?.let { return it }
        // A null id is not remembered, so the next call asks accounts again.
        return accounts.purchaseId(session)?.also { last = session to it }
    }
}
