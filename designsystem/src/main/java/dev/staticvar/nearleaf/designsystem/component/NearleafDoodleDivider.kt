/*
 * Draws a decorative wave rule centred across the full available width, with no accessibility
 * presence. The wave is a single stroked vector path, built once when the file loads and sized by
 * the doodle dimensions in NearleafGeometry. At draw time its colour comes from the accent tint,
 * not from the path's own stroke.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.clearAndSetSemantics

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry

/** The decorative doodle rule — a pen-line wave, tinted with the accent colour. */
@Composable
public fun NearleafDoodleDivider(modifier: Modifier = Modifier) {
    // The empty clearAndSetSemantics block removes the box and the image from the semantics tree,
    // so screen readers skip the divider entirely.
    Box(
        modifier = modifier.fillMaxWidth().clearAndSetSemantics {},
        contentAlignment = Alignment.Center,
    ) {
        // The image keeps the vector's default size, and the box centres it. ColorFilter.tint
        // draws every stroked pixel in the accent colour, so the black stroke in Doodle has no
        // visible effect.
        Image(
            imageVector = Doodle,
            contentDescription = null,
            colorFilter = ColorFilter.tint(Nearleaf.colors.accent),
        )
    }
}

// The doodle: a wavy pen line stroked at the editorial rule width.
private val Doodle: ImageVector =
    ImageVector.Builder(
        name = "Doodle",
        defaultWidth = NearleafGeometry.doodleWidth,
        defaultHeight = NearleafGeometry.doodleHeight,
        viewportWidth = NearleafGeometry.doodleWidth.value,
        viewportHeight = NearleafGeometry.doodleHeight.value,
    )
        .addPath(
            pathData = PathParser().parsePathString(
                "M0 9 C6 2 10 2 14 9 C18 16 22 16 28 9 C34 2 37 1 43 8 C49 15 51 15 57 8 " +
                    "C63 1 66 1 72 8 C78 15 80 14 86 7",
            ).toNodes(),
            fill = null,
            stroke = SolidColor(Color(0xFF000000)),
            strokeLineWidth = NearleafGeometry.editorialRule.value,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
        .build()
