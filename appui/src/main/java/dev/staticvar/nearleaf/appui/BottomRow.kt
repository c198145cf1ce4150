/*
 * Builds the note's control bar in two placements: a horizontal footer sized from the available
 * width, and a column whose length is bounded by the window height and the room left above it.
 * Both hand a RowFit and a RowStart to RowBar. RowBar lays out a background bridge, a rule, the
 * start pill and an optional side switch through RowBarMeasurePolicy, and overlays the search bar
 * when horizontal search is shown. The start pill holds settings, appearance and a side slot, and
 * fades the first two with the search motion's rest value.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_appearance
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.nearleafBarGround
import org.jetbrains.compose.resources.stringResource

@Composable
fun BottomRow(
    drawing: DrawingPage?,
    hidden: Boolean,
    start: RowStart,
    tool: DrawingTool,
    onTool: (DrawingTool) -> Unit,
    modifier: Modifier = Modifier,
) {
    NoteFooter(hidden, modifier) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // The fit comes from the measured width, so one RowFit drives both the bar layout and
            // its padding.
            val fit = rowFit(maxWidth)
            RowBar(fit, drawing, start, tool, onTool, rowPadding(Modifier, fit))
        }
    }
}

fun rowPadding(modifier: Modifier, fit: RowFit): Modifier {
    val size = fit.bar.size
    // Horizontal padding is the fit's margin less the bar's end inset, clamped to zero. Vertical
    // padding is space16 less half the touch-minus-bar gap, so a 48dp touch size around a 40dp bar
    // takes 4dp off.
    return modifier.fillMaxWidth()
        .padding(
            horizontal = (fit.margin - size.endInset).coerceAtLeast(0.dp),
            vertical = NearleafGeometry.space16 - (size.touch - size.bar) / 2,
        )
}

@Composable
fun ColumnControls(
    drawing: DrawingPage?,
    hidden: Boolean,
    start: RowStart,
    tool: DrawingTool,
    onTool: (DrawingTool) -> Unit,
) {
    val window = LocalWindowInfo.current.containerSize
    val density = LocalDensity.current
    // The column's fit is sized from the whole window height, not the box's, and is capped below
    // by the measured room.
    val height = with(density) { window.height.toDp() }
    FadeOutWhile(hidden) {
        BoxWithConstraints {
            // Space above the bar: two widths in a portrait window, one otherwise.
            val top = maxWidth * (if (window.height > window.width) 2 else 1)
            // Clamped so a box shorter than the top space gives zero room instead of a negative
            // height.
            val room = (maxHeight - top).coerceAtLeast(0.dp)
            val fit = rowFit(height - ColumnBottom - top, true).within(room)
            // With room for five cells the bar keeps its search; otherwise
            // the search is handed to SearchTheNote instead.
            val searchFits = room >= fit.bar.size.cell * 5f
            // For example, with a 48dp cell the search needs 240dp, so with 200dp of room
            // SearchTheNote takes it and the bar gets the start without search.
            SearchTheNote(if (searchFits) null else start.search) {
                RowBar(
                    fit,
                    drawing,
                    if (searchFits) start else start.withoutSearch(),
                    tool,
                    onTool,
                    Modifier.heightIn(max = room),
                )
            }
        }
    }
}

@Composable
private fun RowBar(
    fit: RowFit,
    drawing: DrawingPage?,
    start: RowStart,
    tool: DrawingTool,
    onTool: (DrawingTool) -> Unit,
    modifier: Modifier = Modifier,
) {
    val hairline = Nearleaf.geometry.stroke
    // Search opens inside the bar only when the bar is horizontal.
    val search = start.search?.takeIf { !fit.bar.vertical }
    val motion = search?.motion
    // SearchTheNote receives the start's search only while a drawing is present and shown;
    // otherwise it gets null.
    SearchTheNote(if (drawing?.shown == true) start.search else null) {
        Box(modifier) {
            // Child order is fixed as bridge, rule, start pill, then the side switch when a
            // drawing exists, because RowBarMeasurePolicy reads them by index. Input is blocked
            // while the search motion is shown, and the policy is rebuilt only when fit, hairline
            // or motion change.
            Layout(
                content = {
                    Box(Modifier.background(Nearleaf.colors.subtle))
                    Rule(Modifier)
                    StartPill(fit, drawing, start, tool, onTool)
                    if (drawing != null) SideSwitch(drawing, fit.bar)
                },
                modifier = if (motion?.shown == true) Modifier.blockInput() else Modifier,
                measurePolicy = remember(fit, hairline, motion) { RowBarMeasurePolicy(fit, hairline, motion) },
            )
            // Drawn after the Layout so the search bar sits on top of it; search is null on a
            // vertical bar, so this happens only on a horizontal bar.
            if (search != null && search.motion.shown) {
                SearchBar(fit, search, true)
            }
        }
    }
}

@Composable
private fun StartPill(
    fit: RowFit,
    drawing: DrawingPage?,
    start: RowStart,
    tool: DrawingTool,
    onTool: (DrawingTool) -> Unit,
) {
    val bar = fit.bar
    val ground = Nearleaf.colors.subtle
    // The clip comes before the ground so the ground is drawn in the pill shape.
    val pill = Modifier
        .clip(CircleShape)
        .nearleafBarGround(ground, bar.size, bar.vertical, true, false)
    // Settings and appearance take the horizontal search's rest as their
    // alpha; on a vertical bar they stay opaque.
    val searchMotion = start.search?.motion?.takeIf { !bar.vertical }
    // rest is read inside the graphicsLayer block, so changes to it update the layer without
    // recomposing.
    val fades = Modifier.graphicsLayer { alpha = searchMotion?.rest ?: 1f }
    Line(bar.vertical, pill) {
        SettingsButton(start, bar, fades)
        BarButton(
            NearleafIcons.Appearance,
            stringResource(Res.string.note_appearance),
            start.onAppearance,
            bar,
            fades,
        )
        SideSlot(drawing = drawing, fit, start.search, tool, onTool)
    }
}

/**
 * Maps shown to 1f and not shown to 0f.
 */
fun on(shown: Boolean): Float = if (shown) 1f else 0f
