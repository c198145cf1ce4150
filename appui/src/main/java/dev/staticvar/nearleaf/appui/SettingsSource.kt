package dev.staticvar.nearleaf.appui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * The gear button's coordinates within the pages, read on demand as plain fields. Holds the
 * last-known centre: once either set of coordinates detaches, the previous centre is returned
 * instead of being recomputed.
 */
internal class SettingsSource {
    var pages: LayoutCoordinates? = null
    var button: LayoutCoordinates? = null

    val center: Offset
        get() {
            // Coordinates are only measured while attached; a detached one leaves the previous
            // centre standing.
            val pages = pages?.takeIf { it.isAttached }
            val button = button?.takeIf { it.isAttached }
            if (pages != null && button != null) {
                cachedCenter = pages.localBoundingBoxOf(button).center
            }
            return cachedCenter
        }

    /**
     * Offset.Zero until both coordinates have been attached together at least once.
     */
    private var cachedCenter = Offset.Zero
}
