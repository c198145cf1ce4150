/*
 * Sizes a bar cell, with the touch extent across the bar.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import dev.staticvar.nearleaf.designsystem.component.NearleafBarSize

class Bar(val size: NearleafBarSize, val vertical: Boolean) {
    /**
     * The length runs along the bar's axis, either height or width.
     */
    fun cell(length: Dp): DpSize = if (vertical) {
        DpSize(size.touch, length)
    } else {
        DpSize(length, size.touch)
    }
}
