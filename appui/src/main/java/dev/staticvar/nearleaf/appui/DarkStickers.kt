/*
 * Gives one fixed set of sticker colors as a singleton of StickerColors: four cards, each a fill
 * and edge pair, plus single colors for text, shadow, ink and the sync, paper and look drawings.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color

object DarkStickers : StickerColors {
    /**
     * Fills are opaque. Edge alpha 0x38 is 56/255, about 22%, and 0x30 is about 19%, so what is
     * beneath shows through.
     */
    override val cards = listOf(
        StickerCard(fill = Color(0xFF2B3D50), edge = Color(0x38A9CBEB)),
        StickerCard(fill = Color(0xFF36352F), edge = Color(0x30D6D3CB)),
        StickerCard(fill = Color(0xFF4A3440), edge = Color(0x38F0B7C6)),
        StickerCard(fill = Color(0xFF4A392B), edge = Color(0x38F6C39E)),
    )
    override val title = Color(0xFFF1F0EC)
    override val caption = Color(0xFFC4C1B9)
    override val shadow = Color(0xFF000000)
    override val ink = Color(0xFFECE9E0)
    override val syncScreen = Color(0xFF36495D)
    /**
     * syncArc and syncLines share one opaque value, the same RGB as the first card's translucent
     * edge.
     */
    override val syncArc = Color(0xFFA9CBEB)
    override val syncLines = Color(0xFFA9CBEB)
    override val paperTile = Color(0xFF403F39)
    override val paperEdge = Color(0xFF57554E)
    override val paperLine = Color(0xFF5F5D56)
    override val paperDot = Color(0xFF948F84)
    /**
     * Same value as the third card's fill.
     */
    override val ring = Color(0xFF4A3440)
    override val lookScreen = Color(0xFF574535)
    override val lookLines = Color(0xFFF6C39E)
}
