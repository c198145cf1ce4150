package dev.staticvar.nearleaf.macos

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
