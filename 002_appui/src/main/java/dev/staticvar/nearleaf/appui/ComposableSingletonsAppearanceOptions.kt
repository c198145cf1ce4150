package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.Nearleaf

/**
 * Uses U+2212, the typographic minus, not the ASCII hyphen. The caller supplies the tint for both
 * signs.
 */
internal val minusSign: @Composable (Color) -> Unit =
    { color: Color ->
        BasicText(
            text = "\u2212",
            style = Nearleaf.fonts.title.copy(color = color),
        )
    }

internal val plusSign: @Composable (Color) -> Unit =
    { color: Color ->
        BasicText(
            text = "+",
            style = Nearleaf.fonts.title.copy(color = color),
        )
    }
