/*
 * Builds the toolbar's search, where one transition on the open flag drives three animated values
 * that the bar lays its ground, lens and field out from. rememberSearchMotion creates that motion.
 * SearchButton and SearchBar read it in the row, FootSearch hosts the bar below the note, and
 * SearchTheNote offers opening as an accessibility action. placeSearch does the geometry: as
 * stretch goes from 0 to 1, the ground widens from one bar-wide piece ending at the seam after
 * three cells to the whole bar, the lens slides to the start, and the field is revealed behind it.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import dev.staticvar.nearleaf.appui.resources.Res
import dev.staticvar.nearleaf.appui.resources.note_search
import dev.staticvar.nearleaf.appui.resources.search_close
import dev.staticvar.nearleaf.appui.resources.search_the_note
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafIconButtonStyle
import dev.staticvar.nearleaf.designsystem.NearleafIcons
import dev.staticvar.nearleaf.designsystem.component.LocalNearleafBarActions
import dev.staticvar.nearleaf.designsystem.component.nearleafBarGround
import org.jetbrains.compose.resources.stringResource

/** The search field the toolbar hosts, with its motion and its open and close callbacks. */
class RowSearch(
    val motion: SearchMotion,
    val onOpen: () -> Unit,
    val onClose: () -> Unit,
    val field: @Composable RowScope.(Bar) -> Unit,
)

/**
 * Taken off the bar's icon size for the lens, which placeSearch scales back up to the full icon
 * size at stretch 0.
 */
private val SEARCH_ICON_SHRINK = 2.dp

/**
 * Space between the lens and the field, counted into lensSpan in placeSearch.
 */
internal val SearchGap = 6.dp

/**
 * Stretch runs for 280 ms. With searchFade, the outgoing layer is gone after 100 ms, and the
 * incoming one waits until 160 ms and then fades in over 120 ms, so it finishes with the stretch
 * at 280 ms. With reduced motion, all three values snap.
 */
@Composable
internal fun rememberSearchMotion(open: Boolean): SearchMotion {
    val reduceMotion = reducesMotion()
    val transition = updateTransition(targetState = open, label = "search")
    // How far the bar has spread across the row.
    val stretch =
        transition.animateFloat(
            transitionSpec = { if (reduceMotion) snap() else tween(280, easing = EaseInOut) },
        ) { on(it) }
    // Runs opposite to field, targeting on(!open), so it fades in on close and out on open.
    val rest =
        transition.animateFloat(
            transitionSpec = {
                if (reduceMotion) snap() else searchFade(coming = !targetState)
            },
        ) { on(!it) }
    // Opacity of the search field.
    val field =
        transition.animateFloat(
            transitionSpec = {
                if (reduceMotion) snap() else searchFade(coming = targetState)
            },
        ) { on(it) }
    // Keyed on the transition, which updateTransition keeps across recompositions, so one
    // SearchMotion holds the three animated states.
    return remember(transition) { SearchMotion(transition, stretch, rest, field) }
}

private fun searchFade(coming: Boolean): TweenSpec<Float> =
    if (coming) tween(120, 160) else tween(100)

/**
 * In a vertical bar the button toggles: while open it closes search and shows as selected. In a
 * row it always opens, and while motion.shown it is hidden by alpha alone, so it keeps its cell in
 * the layout.
 */
@Composable
internal fun SearchButton(
    search: RowSearch,
    bar: Bar,
    modifier: Modifier = Modifier,
) {
    val motion = search.motion
    val column = bar.vertical
    BarButton(
        NearleafIcons.Search,
        stringResource(Res.string.note_search),
        if (column && motion.open) search.onClose else search.onOpen,
        bar,
        if (column) modifier else modifier.graphicsLayer { alpha = if (motion.shown) 0f else 1f },
        column && motion.open,
    )
}

/**
 * The three children must stay in this order, because placeSearch reads them by index: ground is
 * 0, lens is 1 and the field row is 2. From the foot the stretch is pinned at 1, so the bar is
 * laid out fully open.
 */
@Composable
internal fun SearchBar(
    fit: RowFit,
    search: RowSearch,
    fromRow: Boolean,
    modifier: Modifier = Modifier,
) {
    val bar = fit.bar
    val size = bar.size
    val motion = search.motion
    Layout(
        content = {
            Box(Modifier.nearleafBarGround(Nearleaf.colors.subtle, size, false, !fromRow, true))
            Image(
                NearleafIcons.Search,
                contentDescription = null,
                modifier = Modifier.size(bar.searchIcon),
                colorFilter = ColorFilter.tint(NearleafIconButtonStyle.Dim.foreground),
            )
            Row(
                modifier = Modifier.graphicsLayer { alpha = motion.field },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The caller's field comes first, then a stroke-wide seam and the close button,
                // which is shifted back by the end inset and uses the lens-sized icon.
                search.field(this, bar)
                BarSeam(Nearleaf.geometry.stroke, bar)
                BarButton(
                    NearleafIcons.Close,
                    stringResource(Res.string.search_close),
                    search.onClose,
                    bar,
                    offset = -size.endInset,
                    iconSize = bar.searchIcon,
                )
            }
        },
        modifier = modifier,
        measurePolicy =
            remember(fit, fromRow, motion) {
                // Rebuilt only when fit, fromRow or motion change; the stretch value is read
                // inside the policy each time it measures.
                MeasurePolicy { measurables, constraints ->
                    placeSearch(measurables, constraints, fit, if (fromRow) motion.stretch else 1f, fromRow)
                }
            },
    )
}

@Composable
internal fun SearchTheNote(
    search: RowSearch?,
    content: @Composable () -> Unit,
) {
    // Tracks the latest onOpen, so the action list, which is remembered on the label alone, never
    // calls a stale callback. The action reports success only when a handler exists.
    val open by rememberUpdatedState(search?.onOpen)
    val label = stringResource(Res.string.search_the_note)
    val actions =
        remember(label) {
            listOf(
                CustomAccessibilityAction(label) {
                    open?.invoke()
                    open != null
                },
            )
        }
    // Without search, the surrounding actions pass through unchanged.
    val around = LocalNearleafBarActions.current
    CompositionLocalProvider(
        LocalNearleafBarActions provides if (search == null) around else actions,
        content,
    )
}

@Composable
internal fun FootSearch(
    search: RowSearch,
    hidden: Boolean,
    modifier: Modifier = Modifier,
) {
    // The footer is hidden when hidden is set and also whenever search is closed.
    NoteFooter(
        hidden || !search.motion.open,
        modifier,
    ) {
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // A horizontal fit for the footer's full width, with side edges.
            val fit = rowFit(maxWidth)
            // From the foot the bar does not open out of the row, so it is laid out fully stretched.
            SearchBar(
                fit = fit,
                search = search,
                fromRow = false,
                modifier = rowPadding(Modifier, fit),
            )
        }
    }
}

internal val Bar.searchIcon: Dp
    get() = size.icon - SEARCH_ICON_SHRINK

/**
 * Example in px: with cell 48, seam 8, bar 40 and barWidth 400, a bar opened from the row has
 * seamPx 152. At stretch 0 the ground spans 112 to 152, and at 0.5 it spans 56 to 276.
 */
private fun MeasureScope.placeSearch(
    measurables: List<Measurable>,
    constraints: Constraints,
    fit: RowFit,
    stretch: Float,
    fromRow: Boolean,
): MeasureResult {
    val size = fit.bar.size
    // Never narrower than eight cells and three seams, even when the constraints are.
    val barWidth = maxOf(constraints.maxWidth, fit.length(this))
    val height = size.touch.roundToPx()
    val cellPx = size.cell.roundToPx()
    val iconPx = size.icon.roundToPx()

    // Where the seam sits when the bar opens out of the row; the foot has none.
    val seamPx = if (fromRow) cellPx * 3 + fit.seam.roundToPx() else 0
    val groundLeft = if (fromRow) lerp(seamPx - size.bar.roundToPx(), 0, stretch) else 0
    val groundRight = lerp(seamPx, barWidth, stretch)

    // Measured unbounded, so the lens takes its own size.
    val lens = measurables[1].measure(Constraints())

    val end = size.endInset
    val closePx = (end + NearleafGeometry.space12).roundToPx()
    // The lens starts half a cell plus half its own width back from the seam and
    // glides to the bar's start inset as the bar stretches.
    val lensLeft =
        lerp(
            seamPx - (cellPx + lens.width) / 2,
            closePx,
            stretch,
        )
    val lensSpan = lens.width + SearchGap.roundToPx()

    val ground = measurables[0].measure(Constraints.fixed(groundRight - groundLeft, height))
    // Fixed to the fully stretched width at every stretch; the clip below trims it rather than
    // remeasuring it.
    val field =
        measurables[2].measure(Constraints.fixed(barWidth - closePx - lensSpan, height))

    return layout(barWidth, height) {
        ground.placeRelative(groundLeft, 0)
        // Grows from the bar's icon size to its own size as the bar stretches.
        lens.placeRelativeWithLayer(lensLeft, (height - lens.height) / 2) {
            // Example: a 24 px icon with a 22 px lens gives s of about 1.09 at stretch 0, so the
            // lens matches the row's search icon, and s reaches 1 when the bar is fully open.
            val s = lerp(iconPx.toFloat() / lens.width, 1f, stretch)
            scaleX = s
            scaleY = s
        }
        // Clipped so the field never shows past the ground's end.
        field.placeRelativeWithLayer(lensLeft + lensSpan, 0) {
            clip = true
            shape = StartPart(groundRight - lensLeft - lensSpan)
        }
    }
}
