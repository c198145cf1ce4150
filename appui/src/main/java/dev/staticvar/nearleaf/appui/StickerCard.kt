package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color

/** One sticker card: its fill color and its edge color (transparent by default). */
class StickerCard(val fill: Color, val edge: Color = Color.Transparent)
