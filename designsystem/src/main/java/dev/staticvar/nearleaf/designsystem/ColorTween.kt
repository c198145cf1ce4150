/*
 * Blends between two palettes over time: go() freezes the currently shown blend as the new start,
 * resets progress to 0, then snaps or tweens it to 1, while shown recomputes the blend on each
 * read.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Crossfades between two palettes; [shown] is the palette interpolated by the current progress.
 */
internal class ColorTween(start: NearleafColors) {
    private var from by mutableStateOf(start)
    private var to by mutableStateOf(start)
    private val progress = Animatable(1f)

    val shown: NearleafColors
        get() = from.lerp(to, progress.value)

    suspend fun go(target: NearleafColors, still: Boolean) {
        if (target != to) {
            // Starting from shown rather than the old target avoids a visible jump when the target
            // changes mid-animation.
            from = shown
            to = target
            progress.snapTo(0f)
        }
        if (still) {
            progress.snapTo(1f)
        } else {
            progress.animateTo(1f, tween(300, easing = NearleafEasing.easeInOut))
        }
    }
}
