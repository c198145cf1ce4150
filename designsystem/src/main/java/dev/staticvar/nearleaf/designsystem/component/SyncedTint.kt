package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

/** Picks the theme color for a [NearleafSyncIndicatorStyle] entry. */
internal data object SyncedTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.accent }
