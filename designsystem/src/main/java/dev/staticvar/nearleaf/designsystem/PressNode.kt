package dev.staticvar.nearleaf.designsystem

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * The row's "pressed" feel: the row shrinks slightly toward its center and a faint
 * wash of the text colour is laid over it, bleeding [outset] past the leading edge.
 *
 * One animated `level` drives both: it moves to 2 while a press is held, to 1 while
 * other interactions are held, and back to 0 at rest. Reduced motion (LocalStill)
 * keeps the wash but drops the shrink.
 */
internal class PressNode(
    private val interactions: InteractionSource,
    private val shape: Shape,
    private val outset: Dp,
) : Modifier.Node(), CompositionLocalConsumerModifierNode, DrawModifierNode {
    private val level = Animatable(0f)

    override fun onAttach() {
        coroutineScope.launch {
            val held = mutableSetOf<Interaction>()
            var startJob: Job? = null // running press-in; a release waits for it before settling
            var settleJob: Job? = null // settle after the held set changed without a press
            interactions.interactions.collect { interaction ->
                held.follow(interaction)
                // Cancel any pending settle first, so an older target can never land after a newer
                // interaction.
                settleJob?.cancel()
                if (held.any { it is PressInteraction.Press }) {
                    // A new animateTo on the same Animatable replaces the running one, so a fresh
                    // press simply retargets to 2.
                    startJob = coroutineScope.launch { moveTo(2f) }
                } else {
                    // Captured now because startJob may be reassigned before this settle runs.
                    val prior = startJob
                    val target = if (held.isEmpty()) 0f else 1f
                    settleJob = coroutineScope.launch {
                        // Let a running press-in finish so a quick tap still shows.
                        prior?.join()
                        moveTo(target)
                    }
                }
            }
        }
    }

    private suspend fun moveTo(target: Float) {
        level.animateTo(target, tween(160, easing = NearleafEasing.easeOut))
    }

    override fun ContentDrawScope.draw() {
        val at = level.value
        // Nothing to paint at rest: just the content.
        if (at == 0f) {
            drawContent()
            return
        }

        val reach = outset.toPx()
        // Widened by reach on both sides. After the left shift it spans -reach to width + reach,
        // e.g. width 300, reach 8 gives -8 to 308.
        val overlay = Size(size.width + reach * 2f, size.height)
        val outline = shape.createOutline(overlay, layoutDirection, this)
        val wash = currentValueOf(LocalColors).text
        // The ratio is capped at 2%. At level 2 the scale never drops below 0.96. A zero width
        // divides to infinity, and the cap then applies.
        val shrink = min(0.02f, MOST_SHRINK.toPx() / size.width)
        val scale = if (currentValueOf(LocalStill)) 1f else 1f - shrink * at
        val pivot = this.center
        val canvas = drawContext.canvas
        val savedSize = drawContext.size
        canvas.save()
        try {
            drawContext.transform.scale(scale, scale, pivot)
            drawContent()
            // Shift the wider wash left so it bleeds past the leading edge.
            drawContext.transform.translate(left = -reach, top = 0.0f)
            try {
                // Alpha is 0.14 while pressed and 0.07 for other held interactions.
                drawOutline(outline, wash, 0.07f * at)
            } finally {
                drawContext.transform.translate(left = reach, top = -0.0f)
            }
        } finally {
            canvas.restore()
            drawContext.size = savedSize
        }
    }
}
