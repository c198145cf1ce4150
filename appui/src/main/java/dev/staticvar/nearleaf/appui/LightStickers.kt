/*
 * Supplies fixed light-theme colours through the StickerColors interface: four card tints, text
 * and shadow colours, and the paper, sync and look screen shades, with title, ink and the sync arc
 * all sharing the same Ink colour.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color

// Sticker palette for the light theme.
internal object LightStickers : StickerColors {
    override val cards =
        listOf(
            StickerCard(Color(0xFFDCEBF8)),
            StickerCard(Color(0xFFFFFFFF)),
            StickerCard(Color(0xFFFBE3EA)),
            StickerCard(Color(0xFFFDE6D3)),
        )
    override val title = Ink
    override val caption = Color(0xFF5E6B64)
    override val shadow = Color(0xFF3C280A)
    override val ink = Ink
    override val syncScreen = Color(0xFFFFFFFF)
    override val syncArc = Ink
    override val syncLines = Color(0xFF9DBCD9)
    /**
     * Transparent, so the paper tile lets whatever lies beneath it show through.
     */
    override val paperTile = Color.Transparent
    override val paperEdge = Color(0xFFE4E0D6)
    override val paperLine = Color(0xFFD9D4C8)
    override val paperDot = Color(0xFFB9B3A6)
    override val ring = Color(0xFFFFFFFF)
    override val lookScreen = Color(0xFFFFFFFF)
    override val lookLines = Color(0xFFD49A7A)
}
