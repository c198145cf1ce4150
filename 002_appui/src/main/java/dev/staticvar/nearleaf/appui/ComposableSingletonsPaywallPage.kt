package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import dev.staticvar.nearleaf.designsystem.NearleafIcons

/**
 * A null contentDescription gives the icon no accessibility label. Only the tint varies.
 */
internal val paywallCloseIcon: @Composable (Color) -> Unit =
    { color: Color ->
        Image(imageVector = NearleafIcons.close, contentDescription = null, colorFilter = ColorFilter.tint(color))
    }
