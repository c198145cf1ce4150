/*
 * Draws a pill-shaped Pro badge from the Nearleaf theme's colors, fonts and geometry. The full
 * form shows a leaf glyph and a label that falls back to the short text when the long one does not
 * fit. The compact form shows only the short text. FittedLabel composes both label texts but
 * measures and places just one. ProLeaf draws a fixed path on a 32-unit grid scaled to its canvas.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.resources.Res
import dev.staticvar.nearleaf.designsystem.resources.pro_badge_description
import dev.staticvar.nearleaf.designsystem.resources.pro_badge_full
import dev.staticvar.nearleaf.designsystem.resources.pro_badge_short

import org.jetbrains.compose.resources.stringResource

/**
 * A quiet mark for Pro features. The full form shows a leaf and the long label, the compact form
 * only the short label.
 */
@Composable
fun NearleafProBadge(modifier: Modifier = Modifier, compact: Boolean = false) {
    val colors = Nearleaf.colors
    val geometry = Nearleaf.geometry
    val full = !compact
    val description = stringResource(Res.string.pro_badge_description)

    // Clip comes before background so the fill is rounded, and padding after it so the fill covers
    // the padding. clearAndSetSemantics drops the children's semantics, so accessibility reads
    // only the description.
    Row(
        modifier = modifier
            .heightIn(min = if (full) geometry.proBadgeFull else geometry.proBadgeCompact)
            .clip(CircleShape)
            .background(colors.subtle)
            .padding(horizontal = if (full) geometry.space12 else geometry.space8)
            .clearAndSetSemantics { contentDescription = description },
        horizontalArrangement = Arrangement.spacedBy(geometry.space4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The vein is painted in the badge's background color, so it reads as a cut through the
        // leaf.
        if (full) ProLeaf(leaf = colors.accent, vein = colors.subtle)
        val label = Nearleaf.fonts.label.copy(color = colors.accent)
        if (full) {
            FittedLabel(label)
        } else {
            BasicText(text = stringResource(Res.string.pro_badge_short), style = label)
        }
    }
}

/**
 * Shows the full label when it fits the available width, otherwise the short one.
 */
@Composable
private fun FittedLabel(style: TextStyle) {
    // remember keeps one policy across recompositions; it captures no state, so it needs no keys.
    val measurePolicy = remember {
        MeasurePolicy { measurables, constraints ->
            val full = measurables[0]
            val short = measurables[1]
            // Example: a long label needing 90px under an 80px max width falls back to the short
            // text. The other child is never measured or placed, so it draws nothing.
            val variant =
                if (full.maxIntrinsicWidth(constraints.maxHeight) <= constraints.maxWidth) full else short
            // Zeroing minWidth keeps a stretched parent constraint from forcing the text wider
            // than its content.
            val placeable = variant.measure(constraints.copy(minWidth = 0))
            layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
        }
    }
    Layout(
        content = {
            BasicText(text = stringResource(Res.string.pro_badge_full), style = style)
            BasicText(text = stringResource(Res.string.pro_badge_short), style = style)
        },
        measurePolicy = measurePolicy,
    )
}

/**
 * Leaf glyph drawn on a 32-unit grid and scaled to the canvas.
 */
@Composable
private fun ProLeaf(leaf: Color, vein: Color) {
    val path = remember {
        PathParser()
            .parsePathString("M5 27 C5 14 13 5 28 4 C28 19 19 27 7 27 Z")
            .toPath()
    }
    Canvas(modifier = Modifier.size(Nearleaf.geometry.proLeaf)) {
        // Using the smaller side keeps the glyph undistorted; a 24px canvas gives 0.75px per unit.
        val unit = size.minDimension / 32f
        // The pivot at the origin keeps grid coordinates anchored top-left. The 2.6 stroke scales
        // too, to 1.95px in that example.
        scale(unit, unit, pivot = Offset.Zero) {
            drawPath(path, color = leaf)
            drawLine(
                color = vein,
                start = Offset(6f, 26f),
                end = Offset(20f, 12f),
                strokeWidth = 2.6f,
                cap = StrokeCap.Round,
            )
        }
    }
}
