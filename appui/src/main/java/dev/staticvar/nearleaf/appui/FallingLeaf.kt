/*
 * Holds one leaf's fixed settings; every property is read-only once constructed.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class FallingLeaf(
    val left: Float,
    val size: Dp,
    val color: Color,
    val delayMs: Int,
    val sway: Dp,
)
