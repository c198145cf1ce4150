package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Same error color as NotSavedTint; only object identity tells them apart.
 */
internal data object UpdateNeededTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.error }
