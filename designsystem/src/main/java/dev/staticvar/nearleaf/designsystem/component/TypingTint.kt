package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/**
 * Same accent color as SyncedTint and SyncingTint, yet a distinct object.
 */
internal data object TypingTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.accent }
