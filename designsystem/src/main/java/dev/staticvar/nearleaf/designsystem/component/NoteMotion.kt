package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Dp
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import dev.staticvar.nearleaf.designsystem.NearleafNoteSize

/**
 * Keeps one [NoteZoom] per size, continuing from the previous one, and drives it to rest.
 */
@Composable
internal fun rememberZoom(
    size: NearleafNoteSize,
    still: Boolean,
    view: NoteView,
    text: () -> TextLayoutResult?,
): NoteZoom {
    // Outlives size changes so each new zoom can continue from the one it replaces.
    val last = remember { LastZoom() }
    // Rebuilt only when size changes; a new still value alone does not rebuild the zoom.
    val zoom = remember(size) {
        // State read while building the next zoom must not be observed by this composition.
        Snapshot.withoutReadObservation {
            last.zoom?.next(size, still)
                ?: NoteZoom(size, 1f, null, view, text)
        }.also { last.zoom = it }
    }
    LaunchedEffect(zoom) { zoom.settle() }
    // Also keyed on still, so toggling it restarts progress: snapped to 1 when still, else eased
    // over 300 ms.
    LaunchedEffect(zoom, still) {
        if (still) {
            zoom.progress.snapTo(1f)
        } else {
            zoom.progress.animateTo(1f, tween(durationMillis = 300, easing = NearleafEasing.easeOut))
        }
    }
    return zoom
}

internal fun Modifier.zoom(zoom: NoteZoom, textLeft: Dp): Modifier = graphicsLayer {
    val top = zoom.top
    scaleX = zoom.scale
    scaleY = scaleX
    translationY = zoom.view.top - top
    // Skipped before layout, where a zero size would divide the pivot fractions by zero.
    if (size.width > 0f && size.height > 0f) {
        // Scale around the text's left edge at the note's top, in layer coordinates.
        transformOrigin = TransformOrigin(
            pivotFractionX = textLeft.toPx() / size.width,
            pivotFractionY = (top - zoom.view.scrolled) / size.height,
        )
    }
}
