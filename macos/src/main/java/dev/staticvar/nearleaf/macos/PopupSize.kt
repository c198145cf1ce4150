package dev.staticvar.nearleaf.macos

import java.awt.Cursor
import java.awt.GraphicsConfiguration
import java.awt.Rectangle
import java.awt.Toolkit
import kotlin.math.min

/** Screen area minus the Dock and menu bar. */
fun usableArea(config: GraphicsConfiguration): Rectangle {
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
    // Copies the bounds, so the configuration's own rectangle stays unchanged.
    return Rectangle(config.bounds).apply {
        x += insets.left
        y += insets.top
        width -= insets.left + insets.right
        height -= insets.top + insets.bottom
    }
}

/** Clamps a size to the available room, never below the smallest size unless the room itself is smaller. */
private fun fit(size: Int, smallest: Int, room: Int): Int = size.coerceIn(min(smallest, room), room)

/** Smallest popup size, in pixels, that a drag can leave. */
private const val SMALLEST_WIDTH = 320
private const val SMALLEST_HEIGHT = 400

/** A popup edge or corner that resizes the popup when dragged; the top stays under the menu-bar item. */
enum class PopupEdge(val cursor: Int, private val left: Boolean, private val right: Boolean, private val bottom: Boolean) {
    Left(Cursor.W_RESIZE_CURSOR, left = true, right = false, bottom = false),
    Right(Cursor.E_RESIZE_CURSOR, left = false, right = true, bottom = false),
    Bottom(Cursor.S_RESIZE_CURSOR, left = false, right = false, bottom = true),
    BottomLeft(Cursor.SW_RESIZE_CURSOR, left = true, right = false, bottom = true),
    BottomRight(Cursor.SE_RESIZE_CURSOR, left = false, right = true, bottom = true);

    /** The bounds after dragging this edge by ([dx], [dy]) from [start], kept inside [usable]; the opposite edges stay put. */
    fun resize(start: Rectangle, dx: Int, dy: Int, usable: Rectangle): Rectangle {
        val end = start.x + start.width
        val width = when {
            left -> fit(start.width - dx, SMALLEST_WIDTH, end - usable.x)
            right -> fit(start.width + dx, SMALLEST_WIDTH, usable.x + usable.width - start.x)
            else -> start.width
        }
        val height = if (bottom) fit(start.height + dy, SMALLEST_HEIGHT, usable.y + usable.height - start.y) else start.height
        return Rectangle(if (left) end - width else start.x, start.y, width, height)
    }
}
