package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.util.lerp

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafPress
import dev.staticvar.nearleaf.designsystem.chosenGround
import dev.staticvar.nearleaf.designsystem.chosenInk
import dev.staticvar.nearleaf.designsystem.chosenLift

private val WORD_GAP = 6.dp

/** A bar of icon [tabs] with a pill that slides behind the [selected] one. Horizontal bars show each tab's word beside its icon; vertical bars show icons only. */
@Composable
fun NearleafIconTabs(
    tabs: List<NearleafIconTab>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    orientation: Orientation = Orientation.Horizontal,
    size: NearleafBarSize = NearleafBarSize.Medium,
    lastEndsBar: Boolean = false,
) {
    val colors = Nearleaf.colors
    val still = Nearleaf.still
    // The pill slides to the selected tab, snapped when motion is stilled.
    val slide: DurationBasedAnimationSpec<Float> =
        if (still) snap() else tween(240, easing = NearleafEasing.easeInOut)
    // The selected index itself is animated; a value like 1.25 means the pill is a quarter of the
    // way from tab 1 to tab 2.
    val thumb = animateFloatAsState(selected.toFloat(), slide)
    val lift = colors.chosenLift
    val vertical = orientation == Orientation.Vertical
    // With lastEndsBar, the last cell carries the bar's end inset.
    val cells = List(tabs.size) { i -> TabCell(if (lastEndsBar && i == tabs.lastIndex) size.endInset else 0.dp, size, vertical) }
    val bar = modifier.nearleafBarGround(colors.subtle, size, vertical, false, lastEndsBar).selectableGroup()
    // The policy reads thumb.value only while measuring, so each animation frame re-lays out the
    // bar without recomposing it.
    val policy = remember(thumb, cells) { MeasurePolicy { measurables, constraints -> placeTabs(measurables, constraints, thumb.value, cells) } }
    // The first child is the pill; the tabs follow it.
    Layout(
        content = {
            Box(
                Modifier
                    .then(if (lift > 0.dp) Modifier.shadow(lift, CircleShape) else Modifier)
                    .background(colors.chosenGround, CircleShape),
            )
            tabs.forEachIndexed { index, tab ->
                val onTab = remember(onSelect, index) { { onSelect(index) } }
                IconTab(tab, on = index == selected, still, cell = cells[index], onSelect = onTab)
            }
        },
        modifier = bar,
        measurePolicy = policy,
    )
}

/** One tab: its icon and folding word, inked for the pill when [on]. Hovering a tab that has a shortcut shows the shortcut's name. */
@Composable
private fun IconTab(tab: NearleafIconTab, on: Boolean, still: Boolean, cell: TabCell, onSelect: () -> Unit) {
    val vertical = cell.vertical
    val size = cell.size
    val colors = Nearleaf.colors
    // The icon and its word share one ink.
    val ink by animateColorAsState(
        targetValue = if (on) colors.chosenInk else colors.muted,
        animationSpec = if (still) snap() else tween(240, easing = NearleafEasing.easeInOut),
    )
    // Only tracked for tabs with a shortcut, since the mouseOver modifier is attached only then.
    var mouse by remember { mutableStateOf(false) }
    val sized = if (vertical) Modifier.width(size.touch).heightIn(min = size.cell) else Modifier.height(size.touch).widthIn(min = size.cell)
    Box(
        modifier = sized
            .semantics { contentDescription = tab.label }
            .nearleafBarActions()
            .selectable(selected = on, role = Role.Tab, indication = NearleafPress(CircleShape), interactionSource = null, onClick = onSelect)
            .clip(CircleShape)
            .then(if (tab.shortcut != null) Modifier.mouseOver { mouse = it } else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            // Vertical cells pad below by the cell inset; horizontal ones position the icon within its cell.
            if (vertical) Modifier.padding(bottom = cell.inset) else Modifier.iconInCell(cell),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(tab.icon, contentDescription = null, modifier = Modifier.size(size.icon), colorFilter = ColorFilter.tint(ink))
            FoldingWord(word = if (vertical) null else tab.word, ink, still)
        }
        if (mouse) tab.shortcut?.let { ShortcutName(tab.label, it) }
    }
}

/** Widens the row by the cell's room beyond the icon and shifts it in by half of that room less the cell's inset. */
private fun Modifier.iconInCell(cell: TabCell): Modifier = layout { measurable, constraints ->
    val icon = cell.size.icon.roundToPx()
    // The row is measured narrower by pad and then widened by it. Example: cell 40, icon 24 and
    // inset 8 give pad 16 and lead 4.
    val pad = cell.size.cell.roundToPx() - icon
    val lead = (pad - cell.inset.roundToPx()) / 2
    val row = measurable.measure(constraints.offset(horizontal = -pad))
    layout(row.width + pad, row.height) { row.placeRelative(lead, 0) }
}

/** The tab's word, folding its width and alpha to nothing when [word] becomes null. */
@Composable
private fun FoldingWord(word: String?, ink: Color, still: Boolean) {
    val fold = updateTransition(word, label = "word")
    val open = fold.animateFloat({ if (still) snap() else tween(240, easing = NearleafEasing.easeInOut) }) { if (it != null) 1f else 0f }
    // While folding out the target is null, so the previous word stays visible until the
    // transition ends. With no word on either side, nothing is drawn.
    val text = fold.targetState ?: fold.currentState ?: return
    BasicText(
        text,
        modifier = Modifier.graphicsLayer { alpha = open.value; clip = true }
            .layout { m, c -> val p = m.measure(c); layout(lerp(0, p.width, open.value), p.height) { p.placeRelative(0, 0) } }
            .padding(start = WORD_GAP).clearAndSetSemantics {},
        style = Nearleaf.fonts.control.merge(TextStyle(color = ink, fontWeight = FontWeight.ExtraBold)),
    )
}

/** Lays the tabs end to end along the main axis, then sizes and places the pill between the cells either side of [at]. */
private fun MeasureScope.placeTabs(measurables: List<Measurable>, constraints: Constraints, at: Float, cells: List<TabCell>): MeasureResult {
    // Tabs must not be empty: first() throws here, and coerceIn below would reject the empty index
    // range.
    val vertical = cells.first().vertical
    val thumbSize = cells.first().size.thumb.roundToPx()
    val rooms = cells.map { it.room.roundToPx() }
    val insets = cells.map { it.inset.roundToPx() }
    val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
    // The first measurable is the pill and is measured later, once its span is known. Min
    // constraints are dropped so each tab takes its own size.
    val placeables = measurables.drop(1).map { it.measure(childConstraints) }
    val extent: (Placeable) -> Int = { place -> if (vertical) place.height else place.width }
    // Holds one more entry than there are tabs, and the last entry is the total length. Example:
    // extents 40, 50, 40 give 0, 40, 90, 130.
    val starts = placeables.runningFold(0) { acc, p -> acc + extent(p) }
    // from is the tab at or before at, to is the next one, and part is the fraction between them.
    // At the last tab, to equals from and the pill stops moving.
    val from = at.toInt().coerceIn(placeables.indices)
    val to = (from + 1).coerceAtMost(placeables.lastIndex)
    val part = at - from
    // The bar's cross size is the thickest tab.
    val depth = placeables.maxOf { if (vertical) it.width else it.height }
    // Pill length per tab: its extent less its inset and room.
    val slots = placeables.mapIndexed { i, p -> extent(p) - insets[i] - rooms[i] }
    // Pill start per tab: the tab's start plus half its room.
    val thumbStarts = starts.mapIndexed { i, s -> s + rooms.getOrElse(i) { 0 } / 2 }
    // Example: slots 30 and 40 with part 0.25 give a span of 32.
    val span = lerp(slots[from], slots[to], part)
    val thumbPlaceable = measurables.first().measure(if (vertical) Constraints.fixed(thumbSize, span) else Constraints.fixed(span, thumbSize))
    val main = starts.last()
    return layout(if (vertical) depth else main, if (vertical) main else depth) {
        fun Placeable.placeAt(start: Int, across: Int) {
            if (vertical) placeRelative(across, start) else placeRelative(start, across)
        }
        // The pill is placed first so the tabs, placed after it, draw over it. It is centred
        // across the bar's depth.
        thumbPlaceable.placeAt(lerp(thumbStarts[from], thumbStarts[to], part), (depth - thumbSize) / 2)
        placeables.forEachIndexed { i, p -> p.placeAt(starts[i], 0) }
    }
}
