package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Replays the heading wave from the start when [waves] is on and [still] is off. */
internal fun CoroutineScope.launchWave(
    waves: Boolean,
    still: Boolean,
    wave: Animatable<Float, AnimationVector1D>,
) {
    // If waves is off or still is on, nothing launches and wave keeps its current value.
    if (waves && !still) launch {
        // Without this reset, a wave left at 1f would run from 1f to 1f and show nothing.
        wave.snapTo(0f)
        wave.animateTo(1f, tween(820, easing = NearleafEasing.easeInOut))
    }
}
