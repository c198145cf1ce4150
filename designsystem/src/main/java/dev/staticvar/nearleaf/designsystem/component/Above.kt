package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions the popup just above `anchor.topCenter`, horizontally-clamped to window.
 * If there's not enough room above the anchor, falls back to below it.
 */
internal class Above(private val gap: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val x = anchorBounds.center.x - popupContentSize.width / 2
        val above = anchorBounds.top - gap - popupContentSize.height
        // If the popup would start above the window top, it goes below the anchor, with no check
        // on the bottom edge.
        val y = if (above >= 0) above else anchorBounds.bottom + gap
        // Order matters: when the popup is wider than the window minus both gaps, the left gap
        // wins. For example, window 400, popup 390, gap 16 gives x = 16.
        val clampedX = x
            .coerceAtMost(windowSize.width - popupContentSize.width - gap)
            .coerceAtLeast(gap)
        return IntOffset(clampedX, y)
    }
}
