package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Same accent color as Style1 and Style2, yet a distinct object.
 */
internal data object NearleafSyncIndicatorStyle3 : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.accent }
