package dev.staticvar.nearleaf.appui

import kotlinx.coroutines.delay

// Waits a short beat before calling [onDone]; the wait is skipped for
// reduced motion.
internal suspend fun finishAfterDelay(still: Boolean, onDone: () -> Unit) {
  // onDone runs either way, just at once when still.
  if (!still) delay(180)
  onDone()
}
