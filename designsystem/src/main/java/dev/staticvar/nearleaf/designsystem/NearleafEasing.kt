package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/**
 * Named easing curves.
 */
object NearleafEasing {
    /** Standard transitions and entrances. */
    val ease: Easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
    /**
     * Same control points as CSS ease-out: full speed at start, slowing into rest.
     */
    val easeOut: Easing = CubicBezierEasing(0f, 0f, 0.58f, 1f)
    /**
     * Same control points as CSS ease-in-out: slow at both ends.
     */
    val easeInOut: Easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
    /** The pop for a press-lift setting down - a soft overshoot. */
    val pop: Easing = CubicBezierEasing(0.2f, 0.9f, 0.3f, 1.3f)
    /** The stamp: a one-shot overshoot that puffs past rest and settles. */
    val stamp: Easing = CubicBezierEasing(0.3f, 1.5f, 0.5f, 1f)
    /** The incoming paper wiping across during a merge reveal. */
    val wipe: Easing = CubicBezierEasing(0.3f, 0f, 0.2f, 1f)
}
