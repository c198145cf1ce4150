package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay

/**
 * Run-once entrance: after the entrance delay, the content fades, slides, scales and rotates from the
 * entrance's starting values to rest.
 */
@Composable
fun NearleafEntering(
    entrance: NearleafEntrance,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val still = Nearleaf.still
    // When still there is no entrance at all — content simply appears at rest.
    val progress = remember { Animatable(if (still) 1f else 0f) }

    // Keyed only on still, so passing a different entrance later does not restart the animation.
    LaunchedEffect(still) {
        if (still) {
            progress.snapTo(1f)
        } else {
            // Until the delay ends, the content stays invisible at its starting offset, scale and
            // rotation.
            delay(entrance.delayMs.toLong())
            progress.animateTo(1f, tween(entrance.durationMs, easing = entrance.easing))
        }
    }

    // graphicsLayer reads the animated value inside its own scope, so each frame re-draws without
    // recomposing the content.
    Box(
        modifier = modifier.graphicsLayer {
            val p = progress.value
            val inv = 1f - p
            // Alpha is coerced because an easing that overshoots can push p past 1, and alpha must
            // stay within 0..1. Translation, scale and rotation may overshoot.
            alpha = p.coerceIn(0f, 1f)
            translationX = entrance.translationX.toPx() * inv
            translationY = entrance.translationY.toPx() * inv
            // Goes linearly from entrance.scale to 1. For example, scale 0.8 at p = 0.5 gives 0.9.
            val s = entrance.scale + (1f - entrance.scale) * p
            scaleX = s
            scaleY = s
            rotationZ = entrance.rotation * inv
        },
        contentAlignment = Alignment.TopStart,
    ) { content() }
}
