package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center

internal const val HALF_BOARD = 2048f
private const val MAX_ZOOM = 4f
private const val FALLBACK_ZOOM = 0.01f
private const val LEAF = 24f

/** Pan and zoom for the drawing. */
class DrawingView {

    /** The board point at the centre of the screen. */
    var center by mutableStateOf(Offset.Zero)
        private set

    var zoom by mutableFloatStateOf(1f)
        private set

    private var size = Size.Zero
    private var density = 1f

    /** Screen pixels per board unit; the board is 4096 units square. */
    val scale get() = zoom * density

    /** Where the board sits on the screen, live with the zoom. */
    val board get() = Rect(toScreen(Offset(-HALF_BOARD, -HALF_BOARD)), toScreen(Offset(HALF_BOARD, HALF_BOARD)))

    /** The part of the board on screen, live with the pan. */
    val shown get() = Rect(toBoard(Offset.Zero), toBoard(Offset(size.width, size.height)))

    fun resize(size: Size, density: Float) {
        this.size = size
        this.density = density
        // fitZoom and the pan limits both depend on the size, so both are re-clamped here.
        // Otherwise a shrunk view could keep a zoom below fit or a centre past the edge.
        zoom = zoom.coerceIn(fitZoom(), MAX_ZOOM)
        center = clamped(center)
    }

    fun toScreen(point: Offset) = (point - center) * scale + size.center

    fun toBoard(point: Offset) = center + (point - size.center) / scale

    /**
     * A pan and a pinch in one step: the point held during the gesture ends under the fingers,
     * so zooming holds your place instead of drifting as the scale changes.
     */
    fun move(from: Offset, to: Offset, zoomBy: Float) {
        // Taken before the zoom changes, because toBoard uses the current scale.
        val point = toBoard(from)
        zoom = (zoom * zoomBy).coerceIn(fitZoom(), MAX_ZOOM)
        center = clamped(point - (to - size.center) / scale)
    }

    /**
     * Zoom that fits the whole board in the shorter side with 48dp to spare. For example, 1080px
     * at density 2.5 gives (432 - 48) / 4096 ≈ 0.094. An unmeasured view gets 1, and a view under
     * 48dp gets FALLBACK_ZOOM.
     */
    private fun fitZoom() = if (size.minDimension <= 0f) 1f else
        ((size.minDimension / density - 48f) / (2 * HALF_BOARD)).coerceIn(FALLBACK_ZOOM, 1f)

    private fun clamped(point: Offset) = Offset(clamped(point.x, size.width), clamped(point.y, size.height))

    /**
     * Keeps a pan from losing the whole board; the board can always be brought back to at
     * least one leaf's width inside the viewport.
     */
    private fun clamped(value: Float, side: Float): Float {
        // At zoom 1, density 2 and a 1000px side: 2048 + 24 - 250 = 1822 units.
        val reach = HALF_BOARD + LEAF / zoom - side / 2 / scale

        // less board than view: there is nothing to pan, just keep it centred
        if (2 * HALF_BOARD * scale <= side) return 0f

        return value.coerceIn(-reach, reach)
    }
}
