package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Shares the error color with Style6, but compares unequal to it.
 */
internal data object NearleafSyncIndicatorStyle5 : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.error }
