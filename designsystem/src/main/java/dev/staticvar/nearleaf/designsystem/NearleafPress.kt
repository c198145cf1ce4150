/*
 * Supplies a Compose indication factory that builds one PressNode per interaction source with a
 * fixed shape and outset. It also supplies a helper that tracks which hover, focus and press
 * interactions are currently active. Compose compares indication factories, and equals and
 * hashCode cover exactly shape and outset, so two instances with equal values count as the same.
 * follow needs interactions in emitted order, because an end event removes only the start object
 * it carries.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The press feedback for Nearleaf surfaces. Each interaction source gets a [PressNode]
 * configured with [shape] and [outset].
 */
public class NearleafPress(
    private val shape: Shape,
    private val outset: Dp = 0.dp,
) : IndicationNodeFactory {

    /**
     * Each call builds a new node bound to the given source, and every node shares this factory's
     * shape and outset.
     */
    public override fun create(interactionSource: InteractionSource): DelegatableNode =
        PressNode(interactionSource, shape, outset)

    /**
     * Equality compares only shape and outset, matching hashCode, so Row equals any NearleafPress
     * built with the same shape and outset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NearleafPress) {
            return false
        }
        if (shape != other.shape) {
            return false
        }
        if (outset != other.outset) {
            return false
        }
        return true
    }

    /**
     * Combines the two field hashes with the usual multiplier 31, so equal factories always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + outset.hashCode()
        return result
    }

    override fun toString(): String = "NearleafPress(shape=$shape, outset=$outset)"

    public companion object {
        /**
         * Row press: rounded corners of [NearleafGeometry.space12] with an outset of
         * [NearleafGeometry.space8].
         */
        public val Row: NearleafPress = NearleafPress(
            shape = RoundedCornerShape(NearleafGeometry.space12),
            outset = NearleafGeometry.space8,
        )
    }
}

/**
 * Holds the same value as NearleafGeometry.space8, which is also the outset Row uses.
 */
internal val MOST_SHRINK: Dp = NearleafGeometry.space8

/**
 * Keeps the set of active interactions: start events are added, and end events
 * remove the start event they close.
 */
internal fun MutableSet<Interaction>.follow(interaction: Interaction) {
    // Press p followed by Release(p) or Cancel(p) leaves the set empty. Other interaction types
    // match no branch and change nothing. An end whose start is absent is a no-op, and a repeated
    // start object is stored once.
    when (interaction) {
        is HoverInteraction.Enter, is FocusInteraction.Focus, is PressInteraction.Press -> add(interaction)
        is HoverInteraction.Exit -> remove(interaction.enter)
        is FocusInteraction.Unfocus -> remove(interaction.focus)
        is PressInteraction.Release -> remove(interaction.press)
        is PressInteraction.Cancel -> remove(interaction.press)
    }
}
