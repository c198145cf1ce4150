package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** When `still`, jumps the shake straight to its end. */
internal suspend fun snapShakeIfStill(still: Boolean, shake: Animatable<Float, AnimationVector1D>) {
    // 1 is where a finished shake stops, so the field stays at rest.
    if (still) shake.snapTo(1f)
}
