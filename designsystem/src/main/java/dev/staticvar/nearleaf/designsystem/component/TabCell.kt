package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.unit.Dp

// One tab's geometry: its inset, its bar size and axis, and the spare room in its cell.
internal class TabCell(val inset: Dp, val size: NearleafBarSize, val vertical: Boolean) {
    /**
     * E.g. a 48dp cell, 4dp inset and 40dp thumb leave 4dp; nothing here clamps it.
     */
    val room: Dp get() = size.cell - inset - size.thumb
}
