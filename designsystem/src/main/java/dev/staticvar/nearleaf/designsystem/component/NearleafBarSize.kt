package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * The bar sizes, largest first: the touch band across the bar, the bar's own thickness, the inset
 * at an end the bar closes, one tab cell's length, the icon, and the pill behind the chosen tab.
 */
public enum class NearleafBarSize(
    public val touch: Dp,
    public val bar: Dp,
    public val endInset: Dp,
    public val cell: Dp,
    public val icon: Dp,
    public val thumb: Dp,
) {
    Medium(touch = 48.dp, bar = 40.dp, endInset = 4.dp, cell = 40.dp, icon = 20.dp, thumb = 32.dp),
    Small(touch = 44.dp, bar = 34.dp, endInset = 3.dp, cell = 34.dp, icon = 18.dp, thumb = 28.dp),
}

/**
 * Draws the bar's ground as a rounded rect centred across the touch band, optionally inset at
 * its start and end. Horizontal bars mirror their insets in RTL.
 */
public fun Modifier.nearleafBarGround(
    color: Color,
    size: NearleafBarSize,
    vertical: Boolean,
    start: Boolean,
    end: Boolean,
): Modifier = drawBehind {
    // Space between the touch band's edge and the bar on the cross axis.
    val across = ((size.touch - size.bar) / 2).toPx()
    // Insets shorten the bar along its length only, and only at the ends flagged by start and end.
    val inset = size.endInset.toPx()
    val lead = if (start) inset else 0f
    val trail = if (end) inset else 0f
    // Half the bar's thickness as corner radius gives fully rounded, pill-shaped ends.
    val radius = size.bar.toPx() / 2
    val round = CornerRadius(radius, radius)
    if (vertical) {
        drawRoundRect(
            color = color,
            topLeft = Offset(across, lead),
            size = Size(this.size.width - across * 2, this.size.height - lead - trail),
            cornerRadius = round,
        )
    } else {
        // In RTL the start edge is on the right, so the start inset moves to the right and the end
        // inset to the left. Vertical bars need no swap because top and bottom don't mirror.
        val left = if (layoutDirection == LayoutDirection.Rtl) trail else lead
        val right = if (layoutDirection == LayoutDirection.Rtl) lead else trail
        drawRoundRect(
            color = color,
            topLeft = Offset(left, across),
            size = Size(this.size.width - left - right, this.size.height - across * 2),
            cornerRadius = round,
        )
    }
}

/** Custom accessibility actions exposed by the bars below it in the composition. */
public val LocalNearleafBarActions: ProvidableCompositionLocal<List<CustomAccessibilityAction>> =
    compositionLocalOf { emptyList() }

/** Attaches the [LocalNearleafBarActions] to this bar's semantics, if there are any. */
@Composable
public fun Modifier.nearleafBarActions(): Modifier {
    val actions = LocalNearleafBarActions.current
    // With no actions the modifier comes back unchanged, so no semantics node is added.
    return if (actions.isEmpty()) {
        this
    } else {
        // Keyed on the list so the same lambda is reused across recompositions until the actions
        // change.
        val properties: SemanticsPropertyReceiver.() -> Unit =
            remember(actions) { { customActions = actions } }
        semantics(properties = properties)
    }
}
