package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween

/**
 * A call mid-animation continues from the current value toward 1 when visible, 0 when hidden.
 */
private suspend fun animatePreferencesVisibility(visibility: Animatable<Float, AnimationVector1D>, visible: Boolean) {
    visibility.animateTo(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(
            durationMillis = 220,
            easing = LinearOutSlowInEasing,
        ),
    )
}
