package dev.staticvar.nearleaf.sync.engine

import kotlin.time.Duration

/**
 * Reconnect-delay function for [RelaySocket]; delegates to [backoff].
 */
internal object RelaySocketBackoff : (Int) -> Duration {
    /**
     * The attempt number is passed through unchanged; the delay curve itself lives in backoff.
     */
    override fun invoke(attempt: Int): Duration = backoff(attempt)
}
