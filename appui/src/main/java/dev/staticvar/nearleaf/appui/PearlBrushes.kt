/*
 * Builds three gradient brushes, a diagonal pearl base, a colored sheen band and a soft corner
 * highlight, all computed once in init from the size passed in, so they do not follow later size
 * changes.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode

// Base, sheen band and corner light brushes for a canvas of the given size.
internal class PearlBrushes(size: Size) {
  val base: Brush
  val sheen: Brush
  val light: Brush

  init {
    val (start, end) = gradientLine(135f, size)
    base =
      Brush.linearGradient(
        colorStops =
          arrayOf(
            0.0f to PearlWhite,
            0.30f to Color(0xFFF0ECF6),
            0.55f to Color(0xFFF8F1F2),
            0.80f to Color(0xFFEEF5F1),
            1.0f to PearlWhite,
          ),
        start = start,
        end = end,
      )
    // The sheen gradient line is laid out over a size three times the canvas width, for example
    // 300 for a 100-wide canvas, which stretches the band between its transparent 0.20 and 0.80
    // stops.
    val sheenSize = Size(size.width * 3f, size.height)
    val (sheenStart, sheenEnd) = gradientLine(115f, sheenSize)
    sheen =
      Brush.linearGradient(
        colorStops =
          arrayOf(
            0.20f to SheenBlue.copy(alpha = 0.0f),
            0.35f to SheenBlue,
            0.45f to Color(0x8CC7B5E8),
            0.55f to Color(0x8CF0B7C6),
            0.65f to SheenApricot,
            0.80f to SheenApricot.copy(alpha = 0.0f),
          ),
        start = sheenStart,
        end = sheenEnd,
      )
    // Centered on the top-left corner with a radius of 0.48 of the width, for example 96 for a
    // 200-wide canvas; Clamp keeps the brush fully transparent beyond that radius.
    light =
      Brush.radialGradient(
        colors = listOf(Color.White.copy(alpha = 0.75f), Color.White.copy(alpha = 0f)),
        center = Offset.Zero,
        radius = size.width * 0.48f,
        tileMode = TileMode.Clamp,
      )
  }
}
