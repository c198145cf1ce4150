/*
 * Maps a NearleafColors palette to its warning color through a stateless singleton function
 * object.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.graphics.Color
import dev.staticvar.nearleaf.designsystem.NearleafColors

internal data object OfflineTint : (NearleafColors) -> Color { override fun invoke(colors: NearleafColors) = colors.warning }
