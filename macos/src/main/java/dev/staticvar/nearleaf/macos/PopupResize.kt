/*
 * Lays invisible grab strips along the left, right and bottom sides and the two bottom corners of
 * a popup box, each showing its edge's resize cursor. A press on a strip starts a drag that
 * measures the pointer in screen coordinates from MouseInfo, not local to the strip, which moves
 * with the window. Each move recomputes the bounds from those captured at the press through
 * PopupEdge.resize. After release, onResized receives the final window size once.
 */
package dev.staticvar.nearleaf.macos

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import java.awt.Cursor
import java.awt.Dimension
import java.awt.MouseInfo
import java.awt.Window

@Composable
fun BoxScope.PopupEdges(window: Window, onResized: (Dimension) -> Unit) {
    Edge(window, onResized, PopupEdge.Left, Modifier.align(Alignment.CenterStart).fillMaxHeight().width(6.dp))
    Edge(window, onResized, PopupEdge.Right, Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(6.dp))
    Edge(window, onResized, PopupEdge.Bottom, Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(6.dp))
    // Corners come after the side strips, so in the Box they sit on top of the strips' ends and
    // catch presses there first.
    Edge(window, onResized, PopupEdge.BottomLeft, Modifier.align(Alignment.BottomStart).size(16.dp))
    Edge(window, onResized, PopupEdge.BottomRight, Modifier.align(Alignment.BottomEnd).size(16.dp))
}

@Composable
private fun Edge(window: Window, onResized: (Dimension) -> Unit, edge: PopupEdge, place: Modifier) {
    val handle = place
        .pointerHoverIcon(PointerIcon(Cursor(edge.cursor)))
        .drags(edge, window, onResized)
    Box(handle)
}

/**
 * Keyed on edge and window, so the gesture handler restarts if either changes.
 */
private fun Modifier.drags(edge: PopupEdge, window: Window, onResized: (Dimension) -> Unit) = pointerInput(edge, window) {
    awaitEachGesture {
        awaitFirstDown().consume()
        // Bounds and press point are taken once per gesture, so moves never compound: pressing
        // Right at x=500 and moving to 530 asks for the start width plus 30.
        val start = window.bounds
        val origin = MouseInfo.getPointerInfo().location
        // Limits come from the screen the window was on at the press.
        val usable = usableArea(window.graphicsConfiguration)
        while (true) {
            val event = awaitPointerEvent()
            val now = MouseInfo.getPointerInfo().location
            window.bounds = edge.resize(start, now.x - origin.x, now.y - origin.y, usable)
            event.changes.forEach { it.consume() }
            // The release event is still applied above before the loop ends.
            if (event.changes.none { it.pressed }) break
        }
        onResized(window.size)
    }
}
