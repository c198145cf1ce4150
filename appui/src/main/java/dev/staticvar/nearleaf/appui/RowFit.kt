package dev.staticvar.nearleaf.appui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.component.NearleafBarSize
import kotlin.math.floor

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

private val EDGE = NearleafGeometry.space16
private val MAX_SEAM = NearleafGeometry.space12

fun rowFit(room: Dp, vertical: Boolean = false): RowFit {
    // Vertical bars take no side inset.
    val edge = if (vertical) 0.dp else EDGE
    // the first size whose buttons fit in the room together with both edges.
    val size =
        NearleafBarSize.entries.firstOrNull { buttonsLength(it) + edge * 2 <= room }
            ?: NearleafBarSize.Small
    // the space left over, split into an even floored margin and three seams.
    val margin = floor(((room - buttonsLength(size)) / 2).value).dp.coerceIn(0.dp, edge)
    // Uses the floored margin, so the fraction floored off the margin goes to the seams.
    val spare = room - buttonsLength(size) - margin * 2
    // When even Small overflows, spare is negative and the seam is clamped to 0 dp. It is never
    // wider than MAX_SEAM.
    return RowFit(Bar(size, vertical), margin, (spare / 3).coerceIn(0.dp, MAX_SEAM))
}

/** What the buttons span: eight cells less the end insets. */
private fun buttonsLength(size: NearleafBarSize) = size.cell * 8 - size.endInset * 2
