package dev.staticvar.nearleaf.appui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

/**
 * Maps a bar's direction to geometry along and across it: lengths along the bar, thickness
 * across it.
 */
internal class BarAxis(val vertical: Boolean) {

    /** The size of [placeable] along the bar. */
    fun length(placeable: Placeable): Int = if (vertical) placeable.height else placeable.width

    /** Bounds that keep only the limit across the bar and leave the length unbounded. */
    fun whole(constraints: Constraints): Constraints = if (vertical) {
        // Default constraints otherwise, so the length is unbounded and only the width keeps the
        // incoming cap.
        Constraints(maxWidth = constraints.maxWidth)
    } else {
        Constraints(maxHeight = constraints.maxHeight)
    }

    /** Fixed bounds of [length] along the bar and [thickness] across it. */
    fun fixed(length: Int, thickness: Int): Constraints = if (vertical) {
        // Constraints.fixed takes width first, so a vertical bar passes thickness before length.
        Constraints.fixed(thickness, length)
    } else {
        Constraints.fixed(length, thickness)
    }

    /** The layout's reported size along the bar, never below [least]. */
    fun span(length: Int, constraints: Constraints, least: Int): Int = if (vertical) {
        // Vertical clamps to the height limit: length 900, maxHeight 600, least 48 gives 600.
        max(length.coerceAtMost(constraints.maxHeight), least)
    } else {
        // Horizontal takes at least maxWidth: maxWidth 400, length 250, least 0 gives 400.
        max(max(constraints.maxWidth, length), least)
    }

    /** Places [placeable] at [along] down the length and [aside] across the thickness. */
    fun Placeable.PlacementScope.place(
        placeable: Placeable,
        along: Int,
        aside: Int = 0,
        alpha: () -> Float = { 1f },
    ) {
        if (vertical) {
            // Alpha is read inside the layer block, so a changing value updates the layer without
            // placing again.
            placeable.placeRelativeWithLayer(aside, along) { this.alpha = alpha() }
        } else {
            placeable.placeRelativeWithLayer(along, aside) { this.alpha = alpha() }
        }
    }
}
