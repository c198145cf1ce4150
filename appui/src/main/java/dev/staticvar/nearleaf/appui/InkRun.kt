package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Path

/** One stamp of a stroke's outline, at a single width. */
internal class InkRun(
    val width: Float,
    val path: Path,
)
