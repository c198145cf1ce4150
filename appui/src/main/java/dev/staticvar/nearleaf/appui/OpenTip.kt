package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect

/**
 * An open tip, by [id], shown at its [anchor].
 */
internal class OpenTip(val id: Long, val anchor: Rect)
