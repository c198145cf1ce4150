package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color

/** The sticker palette, with a light and a dark variant. */
sealed interface StickerColors {
  val cards: List<StickerCard>
  val title: Color
  val caption: Color
  val shadow: Color

  val ink: Color

  val syncScreen: Color
  val syncArc: Color
  val syncLines: Color

  val paperTile: Color
  val paperEdge: Color
  val paperLine: Color
  val paperDot: Color

  val ring: Color
  val lookScreen: Color
  val lookLines: Color
}
