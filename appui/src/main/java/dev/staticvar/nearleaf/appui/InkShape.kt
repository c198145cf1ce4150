package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Rect

/** A stroke's outline: its runs, and the rectangle it reaches. */
internal class InkShape(
    val runs: List<InkRun>,
    val bounds: Rect,
)
