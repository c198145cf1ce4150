package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Same error color as Style5; only object identity tells them apart.
 */
internal data object NearleafSyncIndicatorStyle6 : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.error }
