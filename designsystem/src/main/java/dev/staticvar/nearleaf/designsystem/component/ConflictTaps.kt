package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.TextRange

/** The tile's handles for a conflict mark: where they are and how a tap lands on them. */
internal class ConflictTaps(
    val conflicts: List<TextRange>,
    val onTap: (Int, Rect) -> Unit,
)
