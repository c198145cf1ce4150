package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Ease
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.lerp

/**
 * The side slot keeps three controls in one home - the seam, the search
 * button, and the drawing tools. Its extent grows from the search button to
 * the tools while a drawing is shown.
 * @param drawing Current drawing state, or null.
 * @param fit Seam size and shared bar shape for this row.
 * @param search Search button, or null.
 * @param tool The selected drawing tool.
 * @param onTool Called with a chosen tool.
 */
@Composable
fun SideSlot(
    drawing: DrawingPage?, fit: RowFit,
    search: RowSearch?, tool: DrawingTool, onTool: (DrawingTool) -> Unit,
) {
    val still = reducesMotion()
    val shown = drawing?.shown ?: false
    // The slot only widens once the controller has drawn. The search fade and input blocking
    // follow `shown` alone.
    val ready = shown && drawing?.controller?.drawn != null
    val side = updateTransition(ready, "side")
    val open by side.animateFloat(
        transitionSpec = { if (still) snap() else tween(280, easing = EaseInOut) },
    ) { state -> on(state) }
    // Each tool fades in with its own delay.
    val tools = List(4) { index ->
        side.animateFloat(
            transitionSpec = {
                if (still) snap() else if (targetState) {
                    // The tools fade in one after another: tool 3 starts at 210 ms and is fully in
                    // at 370 ms.
                    tween(160, delayMillis = 120 + index * 30, easing = Ease)
                } else {
                    // On close, the tools drop out in 100 ms with no delay, well within the 280 ms
                    // shrink.
                    tween(100)
                }
            },
        ) { state -> on(state) }
    }
    // The search button fades out while drawing is shown and returns after a
    // short delay once it closes.
    val searchShows by updateTransition(shown, "search slot").animateFloat(
        transitionSpec = {
            if (still) snap() else if (targetState) {
                tween(100, easing = EaseOut)
            } else {
                // The search button waits 160 ms before coming back, so it does not overlap the
                // closing tools.
                tween(120, delayMillis = 160)
            }
        },
    ) { open -> on(!open) }
    // The search motion only drives the seam on a horizontal bar.
    val covering = search?.motion?.takeUnless { fit.bar.vertical }
    val policy = MeasurePolicy { measurables, constraints ->
        placeSlot(measurables, constraints, fit.bar.vertical, open)
    }
    Layout(
        content = {
            BarSeam(
                fit.seam, fit.bar,
                Modifier.graphicsLayer {
                    // Without a search button, the seam fades along with the first tool.
                    alpha = if (search == null) {
                        tools[0].value
                    } else {
                        covering?.rest ?: 1f
                    }
                }
            )
            // While drawing is shown the search button takes no input;
            // otherwise the tools take none.
            Box(
                modifier = if (shown) Modifier.blockInput() else Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                if (search != null) {
                    SearchButton(
                        search, fit.bar,
                        Modifier.graphicsLayer { alpha = searchShows }
                    )
                }
            }
            Box(
                modifier = if (shown) Modifier else Modifier.blockInput(),
                contentAlignment = Alignment.TopStart
            ) {
                // The subtree stays alive long enough for its absence to fade.
                if (drawing != null && (side.currentState || side.targetState)) {
                    SlotTools(drawing, fit, tool, onTool) { index -> tools[index].value }
                }
            }
        },
        modifier = Modifier,
        measurePolicy = policy
    )
}

@Composable
private fun SlotTools(
    drawing: DrawingPage, fit: RowFit, tool: DrawingTool,
    onTool: (DrawingTool) -> Unit, fade: (Int) -> Float,
) {
    // With no controller, nothing is drawn here.
    val controller = drawing.controller ?: return
    DrawingTools(
        controller, tool, onTool, fade = fade, takeFocus = drawing.toolsTakeFocus,
        onFocused = drawing::endToolsFocus, clearPrompt = drawing.clearPrompt,
        bar = fit.bar, seam = fit.seam
    )
}

private fun MeasureScope.placeSlot(
    measurables: List<Measurable>,
    constraints: Constraints,
    vertical: Boolean,
    open: Float,
): MeasureResult {
    // Children are measured without minimums so they report their natural size. The slot sets its
    // own extent from those sizes.
    val loose = constraints.copy(minWidth = 0, minHeight = 0)
    val placeables = measurables.map { it.measure(loose) }
    // Exactly three children are expected, in the order seam, search, tools. Both Boxes are always
    // emitted, even when empty, so all three are always present.
    val (
        seam,
        search,
        tools,
    ) = placeables
    fun Placeable.major() = if (vertical) height else width
    // When the search Box measures zero along the bar (no search button), the closed slot
    // collapses to 0 instead of keeping the seam alone.
    val searchExtent = if (search.major() > 0) seam.major() + search.major() else 0
    // With seam 8, search 48 and tools 200, the extent is 56 when closed, 132 at open 0.5, and 208
    // when fully open.
    val extent = lerp(searchExtent, seam.major() + tools.major(), open)
    val cross = listOf(seam, search, tools).maxOf { if (vertical) it.width else it.height }
    return layout(
        if (vertical) cross else extent,
        if (vertical) extent else cross
    ) {
        fun place(placeable: Placeable, at: Int) {
            if (vertical) placeable.placeRelative(0, at) else placeable.placeRelative(at, 0)
        }
        place(seam, 0)
        // Search and tools both start right after the seam.
        place(search, seam.major())
        place(tools, seam.major())
    }
}
