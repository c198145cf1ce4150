package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Records the problem now shown. When it is a new one and the password was
// wrong, shakes the field (unless motion is reduced) and, after a short wait,
// hands focus back to it. A problem that is already shown is ignored.
internal suspend fun runWrongPasswordShake(
  refusal: AccountProblem?,
  shown: MutableState<AccountProblem?>,
  wrongPassword: Boolean,
  haptics: HapticFeedback,
  still: Boolean,
  scope: CoroutineScope,
  focus: FocusRequester,
  shake: Animatable<Float, AnimationVector1D>,
) {
  // Read before the write below; comparing afterwards would always match, so the shake would never
  // run.
  val newProblem = refusal != shown.value
  shown.value = refusal
  if (newProblem && wrongPassword) {
    // Launched apart so the wait runs alongside the 420 ms shake; snapping to 0 restarts one in
    // progress.
    if (!still) scope.launch { shake.snapTo(0f); shake.animateTo(1f, tween(420, easing = ShakeEasing)) }
    // Focus returns at 320 ms, while the shake still runs.
    delay(320)
    focus.requestFocus()
  }
}
