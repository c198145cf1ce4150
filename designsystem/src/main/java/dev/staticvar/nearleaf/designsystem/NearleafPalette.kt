/*
 * Defines six accent themes and, for each one, a light and a dark NearleafColors set built from
 * fixed ARGB values. Each enum entry holds its two sets, and colors(dark) picks one, so callers
 * need only a theme and a dark-mode flag. The sets are top-level internal values passed to
 * NearleafColors positionally. Every list must therefore keep the constructor's parameter order,
 * and adding a slot there means adding a value to all twelve sets.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.ui.graphics.Color

/**
 * The accent themes, each with its light and dark set below.
 */
enum class NearleafPalette(private val light: NearleafColors, private val night: NearleafColors) {
    /**
     * Each entry passes the light set first and the dark set second. Swapping them would invert
     * what colors returns for that theme.
     */
    Leaf(LeafLight, LeafDark),
    Sky(SkyLight, SkyDark),
    Lilac(LilacLight, LilacDark),
    Blush(BlushLight, BlushDark),
    Apricot(ApricotLight, ApricotDark),
    Pebble(PebbleLight, PebbleDark),
    /**
     * The semicolon closes the entry list so the enum body can declare colors. For example,
     * Sky.colors(true) yields SkyDark and Sky.colors(false) yields SkyLight.
     */
    ;

    /** The dark set when [dark], otherwise the light one. */
    fun colors(dark: Boolean): NearleafColors = if (dark) night else light
}

/**
 * Per-theme color palettes, one light and one dark set for each accent theme.
 */
internal val LeafLight = NearleafColors(
    Color(0xFFF5F8F2),
    Color.White,
    Color(0xFF202E29),
    Color(0xFF586C62),
    Color(0xFF2D6655),
    Color.White,
    Color(0xFF2D6655),
    Color.White,
    Color(0xFFE2EFE5),
    Color(0xFFCEDBD1),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E8C8),
    Color(0xFF865B20),
    Color(0xE6D9F06B),
)

/**
 * Compose's Color(Long) reads the value as 0xAARRGGBB, so the top byte is alpha. LeafDark's last
 * value has alpha 0x42 and is partly transparent, as is LeafLight's last value with alpha 0xE6.
 */
internal val LeafDark = NearleafColors(
    Color(0xFF141E1A),
    Color(0xFF1E2A23),
    Color(0xFFEFF6ED),
    Color(0xFFB3C8B8),
    Color(0xFF9CD5B1),
    Color(0xFF17251E),
    Color(0xFF9CD5B1),
    Color(0xFF17251E),
    Color(0xFF2A4033),
    Color(0xFF42594A),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF51442B),
    Color(0xFFF2C982),
    Color(0x429CD5B1),
)

/**
 * Several slots hold the same value in most light sets, such as Color(0xFF865B20) in the eleventh
 * position and Color(0xFFA34542) in the twelfth. Each set has its own copy, so editing one theme's
 * value leaves the others unchanged.
 */
internal val SkyLight = NearleafColors(
    Color(0xFFEAF2FA),
    Color.White,
    Color(0xFF1E2A36),
    Color(0xFF566878),
    Color(0xFF2F6491),
    Color.White,
    Color(0xFFA9CBEB),
    Color(0xFF1E2A36),
    Color(0xFFD6E6F5),
    Color(0xFFC8D9EA),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E8C8),
    Color(0xFF865B20),
    Color(0xFF91C4F3),
)

/**
 * In the light sets the second and sixth slots are Color.White, while each dark set gives both
 * slots explicit dark values instead.
 */
internal val SkyDark = NearleafColors(
    Color(0xFF121A22),
    Color(0xFF1B2530),
    Color(0xFFECF2F8),
    Color(0xFFAFC0D0),
    Color(0xFFA9CBEB),
    Color(0xFF12263A),
    Color(0xFFA9CBEB),
    Color(0xFF12263A),
    Color(0xFF243444),
    Color(0xFF3C4F62),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF4D432B),
    Color(0xFFF2C982),
    Color(0xFF29537A),
)

internal val LilacLight = NearleafColors(
    Color(0xFFF1ECF9),
    Color.White,
    Color(0xFF2A2438),
    Color(0xFF645C78),
    Color(0xFF5E4A91),
    Color.White,
    Color(0xFFC7B5E8),
    Color(0xFF2A2438),
    Color(0xFFE3D9F4),
    Color(0xFFD8CEEA),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E8C8),
    Color(0xFF865B20),
    Color(0xFFC6B4E8),
)

/**
 * In every dark set the fifth value equals the seventh and the sixth equals the eighth, so
 * changing one of a pair alone breaks that match.
 */
internal val LilacDark = NearleafColors(
    Color(0xFF18151F),
    Color(0xFF221E2C),
    Color(0xFFF1EDF8),
    Color(0xFFBFB5D2),
    Color(0xFFC7B5E8),
    Color(0xFF261C3D),
    Color(0xFFC7B5E8),
    Color(0xFF261C3D),
    Color(0xFF312A40),
    Color(0xFF4A4160),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF4D432B),
    Color(0xFFF2C982),
    Color(0xFF594380),
)

internal val BlushLight = NearleafColors(
    Color(0xFFFAEDF0),
    Color.White,
    Color(0xFF35242A),
    Color(0xFF77606A),
    Color(0xFF94405F),
    Color.White,
    Color(0xFFF0B7C6),
    Color(0xFF35242A),
    Color(0xFFF4DDE3),
    Color(0xFFE8CDD5),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E8C8),
    Color(0xFF865B20),
    Color(0xFFEEACBE),
)

internal val BlushDark = NearleafColors(
    Color(0xFF1D1518),
    Color(0xFF281D22),
    Color(0xFFF8EEF1),
    Color(0xFFD0B7C0),
    Color(0xFFF0B7C6),
    Color(0xFF3A1C27),
    Color(0xFFF0B7C6),
    Color(0xFF3A1C27),
    Color(0xFF3B2A31),
    Color(0xFF59414B),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF4D412B),
    Color(0xFFF2C982),
    Color(0xFF7F374A),
)

/**
 * Unlike the other light sets, the thirteenth and fourteenth values here differ from the
 * Color(0xFFF6E8C8) and Color(0xFF865B20) the rest use in those slots.
 */
internal val ApricotLight = NearleafColors(
    Color(0xFFFCEFE3),
    Color.White,
    Color(0xFF36281F),
    Color(0xFF7A6456),
    Color(0xFF97502A),
    Color.White,
    Color(0xFFF6C39E),
    Color(0xFF36281F),
    Color(0xFFF7E0CC),
    Color(0xFFEBD3BF),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E39B),
    Color(0xFF7D6210),
    Color(0xFFF9AE7E),
)

/**
 * The fourteenth value here is Color(0xFFF2D982), not the Color(0xFFF2C982) that the other dark
 * sets use in that slot.
 */
internal val ApricotDark = NearleafColors(
    Color(0xFF1D1713),
    Color(0xFF28201A),
    Color(0xFFF8F0E9),
    Color(0xFFD2BEAE),
    Color(0xFFF6C39E),
    Color(0xFF3A2414),
    Color(0xFFF6C39E),
    Color(0xFF3A2414),
    Color(0xFF3A2D23),
    Color(0xFF574538),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF4F4524),
    Color(0xFFF2D982),
    Color(0xFF6E4630),
)

internal val PebbleLight = NearleafColors(
    Color(0xFFF1EFEA),
    Color.White,
    Color(0xFF2A2926),
    Color(0xFF6B6862),
    Color(0xFF4D4A44),
    Color.White,
    Color(0xFFC9C5BB),
    Color(0xFF2A2926),
    Color(0xFFE4E1D9),
    Color(0xFFD6D3CB),
    Color(0xFF865B20),
    Color(0xFFA34542),
    Color(0xFFF6E8C8),
    Color(0xFF865B20),
    Color(0xFFD3BC7A),
)

internal val PebbleDark = NearleafColors(
    Color(0xFF181816),
    Color(0xFF22221F),
    Color(0xFFF1F0EC),
    Color(0xFFBDBAB2),
    Color(0xFFD6D3CB),
    Color(0xFF2A2926),
    Color(0xFFD6D3CB),
    Color(0xFF2A2926),
    Color(0xFF31302C),
    Color(0xFF4A4843),
    Color(0xFFF2C982),
    Color(0xFFF2A9A2),
    Color(0xFF4D432B),
    Color(0xFFF2C982),
    Color(0xFF584F35),
)
