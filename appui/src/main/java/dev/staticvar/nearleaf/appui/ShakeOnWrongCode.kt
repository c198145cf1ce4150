/*
 * Fires the reject haptic and an optional shake once per newly arriving wrong-code problem, using
 * shown to remember the last problem seen.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Rejects a newly shown wrong code with a haptic and, unless `still`, a shake. */
internal fun shakeOnWrongCode(
    problem: AccountProblem?,
    shown: MutableState<AccountProblem?>,
    haptics: HapticFeedback,
    still: Boolean,
    scope: CoroutineScope,
    shake: Animatable<Float, AnimationVector1D>,
) {
    if (problem != shown.value && problem.isWrongCode()) {
        haptics.performHapticFeedback(HapticFeedbackType.Reject)

        if (!still) scope.launch {
            // Snapping to 0 first restarts any earlier shake, so each run goes the full 0 to 1
            // over 420 ms.
            shake.snapTo(0f)
            shake.animateTo(1f, tween(420, easing = LinearEasing))
        }
    }

    // Recorded even without feedback, so a repeat counts as new only after a different problem.
    shown.value = problem
}
