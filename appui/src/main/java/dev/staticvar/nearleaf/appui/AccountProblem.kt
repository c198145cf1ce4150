package dev.staticvar.nearleaf.appui

import dev.staticvar.nearleaf.sync.engine.SignInRefusal
import kotlin.time.Duration
import kotlin.time.Instant

// The problems an account screen can show.
sealed interface AccountProblem {
  // The attempt was turned away for `reason`; `retryAfter` and `retryAt`
  // are set only when there is a wait before trying again.
  data class Refused(
    val reason: SignInRefusal, val retryAfter: Duration?, val retryAt: Instant?,
  ) : AccountProblem

  /**
   * Data objects equal only themselves, so the same one arriving again counts as already shown and
   * never reshakes.
   */
  data object NotSaved : AccountProblem
  data object Ended : AccountProblem
  data object Deleted : AccountProblem
  data object NotRemoved : AccountProblem
}
