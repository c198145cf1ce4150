package dev.staticvar.nearleaf.appui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The metrics the toolbar lays out by. */
class RowFit(val bar: Bar, val margin: Dp, val seam: Dp) {
    /** The length in pixels of eight cells and three seams. */
    fun length(density: Density): Int =
        with(density) { bar.size.cell.roundToPx() * 8 + seam.roundToPx() * 3 }

    /** The same bar and margin, with the seam shrunk to fit [room]. */
    fun within(room: Dp): RowFit {
        // Negative when eight cells exceed [room]. For 360 dp of room and 44 dp cells, spare is 8
        // dp, so the seam is at most about 2.67 dp.
        val spare = room - bar.size.cell * 8
        return RowFit(bar, margin, minOf(seam, (spare / 3).coerceAtLeast(0.dp)))
    }
}
