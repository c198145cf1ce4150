package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Returns accent, like SyncedTint and TypingTint; each data object equals only itself.
 */
internal data object SyncingTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.accent }
