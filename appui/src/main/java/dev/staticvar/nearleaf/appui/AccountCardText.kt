package dev.staticvar.nearleaf.appui

import kotlin.time.Instant

/** Everything the "Your account" card says, as values. */
data class AccountCardText(
    val pro: Boolean,
    /** Whether an account is signed in; decides what the devices line shows. */
    val signedIn: Boolean,
    val account: CardAccount,
    /** Syncing turned off is the user's; a failure isn't. At most one shows. */
    val note: CardNote? = null,
    /** `null` until a fact has arrived, so the card never shows what turned out false a moment later. */
    val plan: CardPlan? = null,
    val devices: CardDevices? = null,
) {
    /**
     * True only for an end-date note; a sync-off note or no note gives false.
     */
    val ends: Boolean get() = note is CardNote.Ends
}

/**
 * The card's text, by rules. Sync turned off shows as a note and the free plan.
 * A figure appears only when there is one, `null` until then.
 */
fun accountCardText(
    state: AccountState,
    syncOn: Boolean?,
    subscription: ProSubscription?,
    signedInDevices: Int?,
    dayOf: (Instant) -> CalendarDay = Instant::localDay,
): AccountCardText {
    val signedIn = state is AccountState.SignedIn
    val account = when (state) {
        is AccountState.SignedIn -> CardAccount.Email(state.email)
        AccountState.Loading -> CardAccount.Checking
        else -> CardAccount.SignedOut
    }
    val devices = signedInDevices?.let(CardDevices::Count)
    // Pro holds only when syncOn is true, so unknown and off both read as not pro.
    val base = AccountCardText(pro = syncOn == true, signedIn = signedIn, account = account)
    // Nothing is said while the account is still loading.
    if (state == AccountState.Loading) return base
    val sync = syncOn ?: return base.copy(devices = devices) // not known yet; only the device count
    // Signed out with sync off, the devices line names only this device instead of a count.
    if (!sync) return base.copy(plan = CardPlan.Free, devices = if (signedIn) devices else CardDevices.ThisDevice, note = CardNote.SyncOff)
    val sub = subscription ?: return base.copy(devices = devices)
    return base.copy(
        note = (sub as? ProSubscription.Pro)?.endsAt?.let { CardNote.Ends(dayOf(it)) },
        plan = when (sub) {
            // The card names a Pro plan by how often it bills.
            is ProSubscription.Pro -> if (sub.period == "P1M") CardPlan.Monthly else CardPlan.Yearly
            ProSubscription.Free -> CardPlan.Free
            // An unknown plan is no fact either.
            ProSubscription.Unknown -> null
            // While refreshing offline the plan stays null, so no plan shows until a fact arrives.
            ProSubscription.OfflineButRefreshing -> null
        },
        devices = devices,
    )
}
