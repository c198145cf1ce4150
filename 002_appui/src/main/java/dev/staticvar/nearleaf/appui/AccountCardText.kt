package dev.staticvar.nearleaf.appui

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
