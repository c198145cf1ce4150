package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import dev.staticvar.nearleaf.sync.engine.Accounts
import dev.staticvar.nearleaf.sync.engine.SyncSession
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The app side of paying: which [PaywallState] the screen shows, kept current with the synced session and
 * the [store]'s offering.
 *
 * Work is only ever applied to the session it was started for; a result that arrives after the session
 * changed is dropped.
 */
class Paywall(
    accounts: Accounts,
    private val store: ProStore,
    private val scope: CoroutineScope,
    clock: Clock,
    private val session: () -> SyncSession?,
) {
    internal var state: PaywallState by mutableStateOf<PaywallState>(PaywallState.Loading)
        private set

    /** Serializes fetches and purchases, so at most one runs at a time. */
    private val requests: Mutex = Mutex()

    /** The session a purchase made us pro in, until [thanked] is called. */
    private var thanks: SyncSession? by mutableStateOf(null)

    /** The session last thanked, so it isn't thanked twice. */
    private var thankedFor: SyncSession? = null

    private val purchaseIds = PurchaseIds(accounts)

    /** Reloads the plans when the sale they show is withdrawn. */
    private val offeredSale = OfferedSale(scope, clock) { sale ->
        if ((state as? PaywallState.Plans)?.sale == sale) {
            load()
        }
    }

    /** The subscription found for a session by [loadSubscription]. */
    private var subscribed: Pair<SyncSession, ProSubscription>? by mutableStateOf(null)

    /** The sale currently offered to the current session. */
    val sale: ProSale?
        get() = offeredSale.of(session())

    /**
     * Tells the sale the app resumed and, if no sale is offered, fetches the offering again and puts a changed
     * sale on plans that are shown and idle.
     */
    fun checkSale() {
        offeredSale.appResumed()
        if (sale == null) {
            request { session ->
                val offer = offer(session)
                // Plans busy with a purchase or restore are left alone.
                val plans = (state as? PaywallState.Plans)?.takeUnless { it.working }
                if (offer != null && plans != null && plans.sale != offer.sale) {
                    show(session, plans.copy(plans = offer.plans, sale = offer.sale))
                }
            }
        }
    }

    /** The subscription of the current session, if [loadSubscription] found one for it. */
    val subscription: ProSubscription?
        get() = subscribed?.takeIf { it.first === session() }?.second

    /**
     * Requests the current session's subscription from the store. Maintains [subscribed].
     */
    fun loadSubscription() {
        request { session ->
            val found = purchaseIds.of(session)?.let { store.subscription(it) }
            // A null result clears any subscription found earlier.
            subscribed = found?.let { session to it }
        }
    }

    /** True while a purchase made the current session pro and it hasn't been [thanked] yet. */
    val thanksDue: Boolean
        get() = thanks != null && thanks === session()

    fun thanked() {
        // Recorded so a later pro notice for the same session doesn't raise thanks again.
        thankedFor = thanks
        thanks = null
    }

    /**
     * Shows [PaywallState.Loading], then the store's plans, or [PaywallState.Unavailable] if there is no offering.
     */
    fun load() {
        // Set at once so the screen changes even before the request gets its turn; without a
        // session nothing is launched and Loading stays.
        state = PaywallState.Loading
        request { session ->
            show(session, PaywallState.Loading)
            val offer = offer(session)
            show(session, offer?.let { PaywallState.Plans(it.plans, it.sale, false, null) } ?: PaywallState.Unavailable)
        }
    }

    /**
     * Fetches the store's offering for [session], and offers its sale if [session] is still current.
     * Null without a purchase identifier or an offering.
     */
    private suspend fun offer(session: SyncSession): ProOffer? {
        val purchaseId = purchaseIds.of(session) ?: return null
        val offer = store.offer(purchaseId) ?: return null
        // The fetch suspended, so the sale is only recorded for a session that is still current.
        if (this.session() === session) {
            offeredSale.offer(session, offer.sale)
        }
        return offer
    }

    /**
     * Buys the given plan after signing in to the store; gives up quietly if the session changed meanwhile.
     */
    fun buy(plan: ProPlan) = whilePlans { purchaseId, current ->
        if (!store.signIn(purchaseId)) return@whilePlans PaywallNotice.Failed
        // Sign-in can suspend long enough for the session to change; the purchase is then skipped,
        // and its result would not be shown anyway.
        if (!current()) return@whilePlans null
        store.purchase(plan).notice()
    }

    fun restore() = whilePlans { purchaseId, _ -> store.restore(purchaseId).notice() }

    /**
     * Runs [call] with the session's purchase identifier while the plans show as working, then shows its notice
     * on them. [buy]/[restore] share this structure.
     *
     * Does nothing unless idle plans are shown. A notice asking for a new offering refetches it first; one that
     * made us pro raises [thanksDue].
     */
    private fun whilePlans(call: suspend (String, () -> Boolean) -> PaywallNotice?) {
        val plans = state as? PaywallState.Plans ?: return
        if (plans.working) return

        // Marking the plans working before launching makes a second tap return at the working
        // check, even before the request starts.
        state = plans.copy(working = true, notice = null)
        request { session ->
            val purchaseId = purchaseIds.of(session)
            val notice = if (purchaseId == null) {
                PaywallNotice.Failed
            } else {
                call(purchaseId) { this@Paywall.session() === session }
            }
            // Builds on the plans captured before the call, not on whatever state shows now.
            val next = if (notice?.newOffer == true) newOffer(session, plans) else plans
            // Thanks are raised only when the notice actually reached the screen, and never twice
            // for the session already thanked.
            if (show(session, next.copy(notice = notice)) && notice?.pro == true && thankedFor !== session) {
                thanks = session
            }
        }
    }

    /**
     * Drops the offered sale and fetches the offering again; without one, keeps [plans] minus their sale.
     */
    private suspend fun newOffer(session: SyncSession, plans: PaywallState.Plans): PaywallState.Plans {
        // Cleared first because a null offer never updates the offered sale, which would leave the
        // old one in place.
        offeredSale.offer(session, null)
        return offer(session)?.let { plans.copy(plans = it.plans, sale = it.sale) }
            ?: plans.copy(plans = plans.plans.filter { it.sale == null }, sale = null)
    }

    /**
     * Runs [call] for the current session, one request at a time, skipping it if the session changed before
     * its turn came.
     */
    private fun request(call: suspend (SyncSession) -> Unit) {
        val current = session() ?: return

        scope.launch {
            requests.withLock {
                // The session can change while this waits for the lock, so it is compared again
                // here by identity, not equality.
                if (session() === current) call(current)
            }
        }
    }

    /** Shows [next] if [session] is still current; returns whether it was. */
    private fun show(
        session: SyncSession,
        next: PaywallState,
    ): Boolean {
        val current = this.session() === session
        if (current) {
            state = next
        }
        return current
    }
}

/** The notice to show for a purchase result, or none when the purchase was cancelled. */
private fun Purchase.notice(): PaywallNotice? = when (this) {
  Purchase.Bought -> PaywallNotice.Bought
  // Cancelled shows nothing. The when has no else, so every Purchase result must be mapped here.
  Purchase.Cancelled -> null
  Purchase.Pending -> PaywallNotice.Pending
  Purchase.Failed -> PaywallNotice.Failed
}

/** The notice to show for a restore result. */
private fun Restore.notice(): PaywallNotice = when (this) {
  Restore.Found -> PaywallNotice.Restored
  Restore.NotFound -> PaywallNotice.NothingToRestore
  Restore.Failed -> PaywallNotice.RestoreFailed
}
