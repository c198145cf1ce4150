package dev.staticvar.nearleaf.macos

import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import kotlin.test.Test
import kotlin.test.assertEquals

class PopupPlacementTest {
    @Test
    fun popupOpensUnderThePointInsideTheUsableArea() {
        val area = usableArea(GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.first().defaultConfiguration)
        val size = Dimension(440, 600)
        val right = area.x + area.width
        assertEquals(Rectangle(area.centerX.toInt() - 220, area.y + 8, 440, 600), popupBounds(area.centerX.toInt(), area.y, size))
        // Near the right edge it shifts left; a point on no screen falls back to the first one.
        assertEquals(Rectangle(right - 440, area.y + 8, 440, 600), popupBounds(right - 1, area.y, size))
        assertEquals(Rectangle(area.x, area.y, 440, 600), popupBounds(-100_000, -100_000, size))
        // A saved size larger than the screen shrinks to the room left below the 8 px gap.
        assertEquals(Rectangle(area.x, area.y + 8, area.width, area.height - 8), popupBounds(area.x, area.y, Dimension(9_000, 9_000)))
    }

    private val usable = Rectangle(0, 25, 1440, 875)
    private val start = Rectangle(500, 33, 440, 600)

    @Test
    fun dragsMoveOnlyTheDraggedEdges() {
        assertEquals(Rectangle(400, 33, 540, 600), PopupEdge.Left.resize(start, -100, 70, usable))
        assertEquals(Rectangle(500, 33, 490, 600), PopupEdge.Right.resize(start, 50, 70, usable))
        assertEquals(Rectangle(500, 33, 440, 670), PopupEdge.Bottom.resize(start, 50, 70, usable))
        assertEquals(Rectangle(450, 33, 490, 650), PopupEdge.BottomLeft.resize(start, -50, 50, usable))
        assertEquals(Rectangle(500, 33, 490, 650), PopupEdge.BottomRight.resize(start, 50, 50, usable))
    }

    @Test
    fun dragsStopAtTheUsableAreaAndTheSmallestSize() {
        assertEquals(Rectangle(0, 33, 940, 600), PopupEdge.Left.resize(start, -1_000, 0, usable))
        assertEquals(Rectangle(620, 33, 320, 600), PopupEdge.Left.resize(start, 300, 0, usable))
        assertEquals(Rectangle(500, 33, 940, 867), PopupEdge.BottomRight.resize(start, 2_000, 2_000, usable))
        assertEquals(Rectangle(500, 33, 320, 400), PopupEdge.BottomRight.resize(start, -300, -400, usable))
        // Where the room is below the smallest size, the room wins.
        assertEquals(Rectangle(1_300, 33, 140, 600), PopupEdge.Right.resize(Rectangle(1_300, 33, 140, 600), -50, 0, usable))
    }
}
