package dev.staticvar.nearleaf.storage

/**
 * What this device last recorded alongside the strokes: the account, the stored generation, the
 * cursor and any pending restart.
 */
data class InkSyncState(
    val account: String? = null,
    val generation: StoredGeneration? = null,
    val cursor: Long = 0,
    val restart: PendingRestart? = null,
)
