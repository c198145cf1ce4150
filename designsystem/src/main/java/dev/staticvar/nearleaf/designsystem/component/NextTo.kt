/*
 * Places a popup below the anchor rectangle, or above it when the popup would overflow the
 * window's bottom edge. The popup is shifted left by the margin, which matches the tip's outer
 * horizontal padding, and is clamped inside the window.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

internal class NextTo(
    private val anchor: Rect,
    private val margin: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val below = anchor.bottom.roundToInt()
        val above = anchor.top.roundToInt() - popupContentSize.height
        // Example: window height 1000, anchor bottom 900, popup height 200 gives 1100 > 1000, so
        // the popup goes above.
        val y = if (below + popupContentSize.height <= windowSize.height) below else above
        // The minimum with the right edge is applied before the floor of 0, so a popup wider than
        // the window starts at x = 0.
        val x = (anchor.left.roundToInt() - margin).coerceAtMost(windowSize.width - popupContentSize.width).coerceAtLeast(0)
        // When placing the popup above would give a negative y, it is pinned to the top edge.
        return IntOffset(x, y.coerceAtLeast(0))
    }
}
