package dev.staticvar.nearleaf.appui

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
