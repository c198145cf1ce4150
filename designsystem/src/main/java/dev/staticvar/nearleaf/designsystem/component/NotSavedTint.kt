package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Shares the error color with UpdateNeededTint, but compares unequal to it.
 */
internal data object NotSavedTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.error }
