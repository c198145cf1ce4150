package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Clips to a wide band from 24dp above the top down to 204dp. */
internal class EnvelopeInPocketShape : Shape {
    /**
     * Spans a full width past each side, so only the top and bottom cut. The dp bounds are scaled
     * to pixels by density.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density) = Outline.Rectangle(
        Rect(left = -size.width, top = -24f * density.density, right = 2f * size.width, bottom = 204f * density.density),
    )
}
