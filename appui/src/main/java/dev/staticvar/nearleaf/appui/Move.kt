package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing

/**
 * One timed animation step: which part of an envelope flight to animate,
 * when it starts, how long it runs and with which easing.
 */
class Move(
    val at: Long,
    val part: (EnvelopeFlight) -> Animatable<Float, AnimationVector1D>,
    val dur: Int,
    val curve: Easing,
)
