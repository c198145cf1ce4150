package dev.staticvar.nearleaf.appui

/**
 * A line shown on the plans after a purchase or restore. [newOffer] asks for the offering to be
 * fetched again; [pro] says the store reported Pro bought, which the relay still has to confirm.
 */
enum class PaywallNotice(val newOffer: Boolean = false, val pro: Boolean = false) {
    Bought(pro = true),
    Restored(pro = true),
    Pending,
    Failed,
    NothingToRestore,
    RestoreFailed,
    SaleEnded(newOffer = true),
}
