package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Returns accent, like Style1 and Style3; each data object equals only itself.
 */
internal data object NearleafSyncIndicatorStyle2 : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.accent }
