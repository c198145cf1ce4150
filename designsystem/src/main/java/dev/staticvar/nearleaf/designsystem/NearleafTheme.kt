package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Not static, because the tweened palette changes every frame, and only the composables that read
 * it recompose.
 */
val LocalColors = compositionLocalOf { NearleafPalette.Leaf.colors(false) }

/**
 * A static local fits values that rarely change; changing one recomposes all content under the
 * provider.
 */
internal val LocalNote = staticCompositionLocalOf { NearleafNote() }

val LocalStill = staticCompositionLocalOf { false }

/**
 * The Nearleaf theme provider.
 *
 * It provides four CompositionLocals:
 *  - [LocalColors] — the (possibly tweening) palette values,
 *  - [LocalNote]   — editorial note colours,
 *  - [LocalStill]  — whether motion is suppressed,
 *  - fonts         — from [rememberNearleafFonts].
 *
 * Colours tween smoothly when [colors] changes; [still] is passed on to the
 * tween so motion can be suppressed.
 *
 * @param darkTheme selects the default Leaf palette variant.
 * @param still     whether motion is suppressed.
 */
@Composable
fun NearleafTheme(
    darkTheme: Boolean = false,
    colors: NearleafColors = NearleafPalette.Leaf.colors(darkTheme),
    note: NearleafNote = NearleafNote(),
    still: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Provide the tweened value rather than colors so readers follow the transition.
    val shown = animatedColors(colors, still)

    CompositionLocalProvider(
        LocalColors provides shown,
        LocalNote provides note,
        LocalStill provides still,
        LocalFonts provides rememberNearleafFonts(),
        content = content,
    )
}

/**
 * Null outside NearleafTheme, so readers must handle missing fonts.
 */
internal val LocalFonts = staticCompositionLocalOf<NearleafFonts?> { null }
