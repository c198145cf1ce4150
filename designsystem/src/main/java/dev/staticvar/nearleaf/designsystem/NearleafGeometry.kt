package dev.staticvar.nearleaf.designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Bare dimensions shared by every theme: the spacing ramp, control and touch sizes, and how round
// things are.

/**
 * The app's fixed dimensions. Read as plain constants:
 * ```kotlin
 * padding(NearleafGeometry.space16)
 * ```
 */
object NearleafGeometry {
    // Spacing ramp (4dp base).
    val space4: Dp = 4.dp
    val space8: Dp = 8.dp
    val space12: Dp = 12.dp
    val space16: Dp = 16.dp
    val space20: Dp = 20.dp
    val space24: Dp = 24.dp
    val space32: Dp = 32.dp
    val space48: Dp = 48.dp

    /**
     * This is 4dp above minTouch, so a control at full height already meets the tap target.
     */
    val controlHeight: Dp = 48.dp
    /** Minimum tap target. */
    val minTouch: Dp = 44.dp
    val pillRadius: Dp = 28.dp
    val highlightRadius: Dp = 4.dp
    val iconSize: Dp = 16.dp

    val stroke: Dp = 1.dp
    val popoverWidth: Dp = 320.dp

    val editorialRule: Dp = 2.dp
    val paperDot: Dp = 1.2.dp

    val proBadgeCompact: Dp = 22.dp
    val proBadgeFull: Dp = 28.dp
    val proLeaf: Dp = 14.dp

    /**
     * A 24dp thumb in a 30dp-high track leaves 3dp above and below it.
     */
    val switchWidth: Dp = 50.dp
    val switchHeight: Dp = 30.dp
    val switchThumb: Dp = 24.dp

    val doodleWidth: Dp = 86.dp
    val doodleHeight: Dp = 16.dp
}
