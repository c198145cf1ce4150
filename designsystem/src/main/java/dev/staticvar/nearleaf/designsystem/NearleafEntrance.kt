package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.Easing
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The ways things arrive in the app:
//  - [TilePop]: a tile popping in, scaled down, offset and faintly askew;
//  - passport [stamp]: slammed in at a larger scale with a sharper tilt.

/**
 * One entrance animation: its timing, easing and the translation, scale and rotation it carries.
 */
class NearleafEntrance(
    val durationMs: Int,
    val easing: Easing,
    val delayMs: Int = 0,
    val translationY: Dp = 0.dp,
    val scale: Float = 1f,
    val rotation: Float = 0f,
    val translationX: Dp = 0.dp,
) {
    /**
     * TilePop is one shared instance with no delay, starting 10dp low at 0.8 scale and -8
     * rotation. stamp builds a new entrance per call because the caller sets duration and delay;
     * it has no offset, only 1.7 scale and -18 rotation.
     */
    companion object {
        /**
         * The bounce on tiles popping in: scaled down, offset downwards and tilted.
         */
        val TilePop: NearleafEntrance = NearleafEntrance(
            durationMs = 560,
            easing = NearleafEasing.pop,
            translationY = 10.dp,
            scale = 0.8f,
            rotation = -8f,
        )

        /** The passport stamp slamming in, with the caller's duration and delay. */
        fun stamp(durationMs: Int, delayMs: Int): NearleafEntrance = NearleafEntrance(
            durationMs = durationMs,
            easing = NearleafEasing.stamp,
            delayMs = delayMs,
            scale = 1.7f,
            rotation = -18f,
        )
    }
}
