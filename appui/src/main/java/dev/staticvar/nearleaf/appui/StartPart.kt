/*
 * Supplies a Compose shape whose single rectangular outline spans the full height and a clamped
 * width measured from the start edge, for clipping content to a leading strip.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Clips to the first [length] pixels from the start edge, mirrored in right-to-left layouts. */
internal class StartPart(private val length: Int) : Shape {
  override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
      Outline.Rectangle(
          if (layoutDirection == LayoutDirection.Rtl) {
            // Length is clamped to the width: width 100, length 30 gives 70 to 100, and a negative
            // length gives an empty strip.
            Rect(size.width - length.toFloat().coerceIn(0f, size.width), 0f, size.width, size.height)
          } else {
            // Width 100, length 150 clamps to 0 to 100.
            Rect(0f, 0f, length.toFloat().coerceIn(0f, size.width), size.height)
          }
      )
}
