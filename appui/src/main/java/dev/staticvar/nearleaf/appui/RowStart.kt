package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_settings
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafIconButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.NearleafIconButton
import dev.staticvar.nearleaf.designsystem.component.NearleafThumbShape
import dev.staticvar.nearleaf.designsystem.component.nearleafBarActions

import org.jetbrains.compose.resources.stringResource

/**
 * The toolbar's start: settings and appearance, and search when [search] is set.
 */
class RowStart(
    val onSettings: () -> Unit,
    val onAppearance: () -> Unit,
    val settingsOpen: Boolean,
    val saleDot: Boolean,
    val settingsModifier: Modifier,
    val search: RowSearch? = null,
) {
    /** The same start without search. */
    fun withoutSearch() = RowStart(onSettings, onAppearance, settingsOpen, saleDot, settingsModifier)
}

/** Lays [content] out as a centered column when [vertical], otherwise as a centered row. */
@Composable
fun Line(vertical: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
    if (vertical) {
        Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            content()
        }
    } else {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            content()
        }
    }
}

/** The settings button of [start], with a dot on its corner while a sale is shown. */
@Composable
fun SettingsButton(start: RowStart, bar: Bar, modifier: Modifier = Modifier) {
    val size = bar.size
    val inset = size.endInset
    Box(modifier, contentAlignment = Alignment.Center) {
        BarButton(
            NearleafIcons.Settings,
            stringResource(Res.string.note_settings),
            start.onSettings,
            bar,
            start.settingsModifier,
            start.settingsOpen,
            offset = inset,
        )
        // Drawn after the button so the Box stacks the dot on top of it.
        if (start.saleDot) {
            // Pin the dot to the icon's corner, following the icon's shift along the bar.
            val corner = size.icon / 2 - DOT_INSET
            // Must match the half-inset shift that BarButton applies to its icon, or the dot
            // drifts off the icon's corner.
            val toward = inset / 2
            SaleDot(
                if (bar.vertical) {
                    // Vertical bar: the icon moves down by toward, so the corner's y is toward -
                    // corner. With inset 8dp and corner 10dp, the offset is (10, -6).
                    Modifier.offset(corner, toward - corner)
                } else {
                    // Horizontal bar: the icon moves right, so the shift adds to x. With the same
                    // numbers, the offset is (14, -10).
                    Modifier.offset(toward + corner, -corner)
                }
            )
        }
    }
}

/** A lime dot inside a subtle ring. */
@Composable
private fun SaleDot(modifier: Modifier) {
    val ring = Nearleaf.colors.subtle
    val stroke = Nearleaf.geometry.stroke
    Canvas(modifier.size(Nearleaf.geometry.space12)) {
        drawCircle(ring)
        // The lime fill stops two strokes short of the edge, so the ring shows as a band two
        // strokes wide.
        drawCircle(Lime, radius = size.minDimension / 2f - stroke.toPx() * 2f)
    }
}

/** An icon button sized to one [bar] cell; [offset] shifts the icon along the bar by half its value. */
@Composable
fun BarButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    bar: Bar,
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    enabled: Boolean = true,
    offset: Dp = 0.dp,
    iconSize: Dp = bar.size.icon,
) {
    val size = bar.size
    NearleafIconButton(
        label,
        onClick,
        modifier.size(bar.cell(size.cell)).nearleafBarActions(),
        enabled,
        if (selected) NearleafIconButtonStyle.Chosen else NearleafIconButtonStyle.Dim,
        NearleafThumbShape(size.thumb),
    ) { tint ->
        val shift = offset / 2
        // The icon shifts only along the bar's main axis and keeps its full size.
        Image(
            icon,
            null,
            Modifier
                .offset(
                    if (bar.vertical) 0.dp else shift,
                    if (bar.vertical) shift else 0.dp,
                )
                .size(iconSize),
            colorFilter = ColorFilter.tint(tint),
        )
    }
}

/** A short centered divider drawn across the bar within a cell of [length]. */
@Composable
fun BarSeam(length: Dp, bar: Bar, modifier: Modifier = Modifier) {
    val size = bar.size
    val vertical = bar.vertical
    val color = Nearleaf.colors.border
    val stroke = Nearleaf.geometry.stroke
    Box(
        modifier
            .size(bar.cell(length))
            .drawBehind {
                // The seam covers 46% of the bar's breadth, centered.
                val reach = size.bar.toPx() * 0.46f / 2f
                // The line runs across the bar's breadth. With a 40dp bar, reach is 9.2dp and the
                // seam is 18.4dp long.
                val across = if (vertical) Offset(reach, 0f) else Offset(0f, reach)
                drawLine(color, center - across, center + across, stroke.toPx())
            }
    )
}

/**
 * Pulls the dot's center in from the icon's edge. With a 24dp icon, the dot sits 24 / 2 - 2 = 10dp
 * from the icon's center on each axis.
 */
private val DOT_INSET = 2.dp
