package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

// With reduced motion, jumps the shake straight to its end instead of
// animating it.
internal suspend fun snapShakeIfStill(still: Boolean, shake: Animatable<Float, AnimationVector1D>) {
  // Rests at 1, where the animated shake also ends.
  if (still) shake.snapTo(1f)
}
