package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.drawscope.Stroke

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing

/**
 * Sync-status indicator: a ring (stroke `1.6`, alpha faded while syncing) plus
 * one arc quadrant that rotates only while [NearleafSyncIndicatorStyle.Syncing],
 * and a center dot sized by the state's fill.
 *
 * Color, fill and alphas morph with a 300 ms ease-in-out tween; the arc rotates
 * linearly only while syncing. When [Nearleaf.still] is set, everything snaps
 * and the arc stops.
 */
@Composable
public fun NearleafSyncState(
    state: NearleafSyncIndicatorStyle,
    modifier: Modifier = Modifier,
) {
    val still = Nearleaf.still
    val syncing = state == NearleafSyncIndicatorStyle.Syncing
    val color by animateColorAsState(targetValue = state.color, animationSpec = motion(still))
    val fillRadius by animateFloatAsState(targetValue = state.fill, animationSpec = motion(still))
    // While syncing, the ring dims to 0.3 as the arc fades in to 1, so the moving quadrant stands
    // out against it.
    val ringAlpha by animateFloatAsState(targetValue = if (syncing) 0.3f else 1f, animationSpec = motion(still))
    val arcAlpha by animateFloatAsState(targetValue = if (syncing) 1f else 0f, animationSpec = motion(still))
    val rotation = remember { androidx.compose.animation.core.Animatable(0f) }
    // Keyed on both flags, so a change to either cancels the running spin. The angle is kept, so
    // the arc holds its position while it fades out.
    LaunchedEffect(syncing, still) {
        if (syncing && !still) {
            // Continue from the current angle (mod 360) so stopping/starting
            // never snaps the arc back to its start.
            rotation.snapTo(rotation.value % 360f)
            // This never returns while syncing: the infinite repeat suspends until the effect is
            // cancelled. Each cycle runs a full turn from the current angle, so the jump back at
            // restart lands on the same visible angle.
            rotation.animateTo(
                targetValue = rotation.value + 360f,
                animationSpec = infiniteRepeatable(tween(durationMillis = 1_200, easing = LinearEasing)),
            )
        }
    }
    Spacer(
        modifier
            .size(Nearleaf.geometry.space24)
            .drawWithCache {
                // For example, 48 px bounds give unit 2 px, ring radius 9.2 px and stroke 3.2 px.
                val unit = size.minDimension / 24f // geometry is laid out in a 24-unit box
                val ringRadius = 4.6f * unit
                val stroke = Stroke(width = 1.6f * unit)
                val arcTopLeft = size.center - Offset(ringRadius, ringRadius)
                val arcSize = Size(ringRadius * 2, ringRadius * 2)
                // Animated values are read here, in the draw phase, so their changes only redraw.
                // The cached sizes are rebuilt only when the size changes.
                onDrawBehind {
                    // Ring: full circle, stroke 1.6.
                    drawCircle(
                        color = color,
                        radius = ringRadius,
                        alpha = ringAlpha,
                        style = stroke,
                    )
                    // Arc quadrant: from 12 o'clock to 3 o'clock (top-right),
                    // animated by the rotation while syncing.
                    drawArc(
                        color = color,
                        startAngle = -90f + rotation.value,
                        sweepAngle = 90f,
                        useCenter = false,
                        topLeft = arcTopLeft,
                        size = arcSize,
                        alpha = arcAlpha,
                        style = stroke,
                    )
                    // A fill of 0 draws no dot. Otherwise the fill is in the same 24-unit scale as
                    // the ring.
                    if (fillRadius > 0f) {
                        // Solid dot at the center, scaled by the fill.
                        drawCircle(color = color, radius = fillRadius * unit)
                    }
                }
            },
    )
}

/**
 * Generic so one helper serves both the color and the float animations.
 */
private fun <T> motion(still: Boolean): AnimationSpec<T> =
    if (still) snap() else tween(durationMillis = 300, easing = NearleafEasing.easeInOut)
