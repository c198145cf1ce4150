@file:JvmName("DrawingGesturesKt")

package dev.staticvar.nearleaf.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

/**
 * While in composition, lets the controller end the line in progress; on leaving, the hook is
 * replaced by one that does nothing.
 */
@Composable
internal fun KeepLineWhenHistoryEnds(controller: DrawingController, gestures: DrawingGestures) {
    // Keyed on both, so a new controller or gestures swaps the hook.
    DisposableEffect(controller, gestures) {
        controller.finishLine = { gestures.finish() }
        onDispose { controller.finishLine = {} }
    }
}

/**
 * An empty list yields NaN; the caller passes only non-empty lists.
 */
internal fun middle(points: List<Offset>): Offset =
    points.fold(Offset.Zero, Offset::plus) / points.size.toFloat()

internal fun spread(points: List<Offset>, middle: Offset): Float =
    points.sumOf { (it - middle).getDistance().toDouble() }.toFloat() / points.size

/** Board units to fixed-point sixteenths, rounded. */
internal fun quanta(units: Float): Int = (units * 16f).roundToInt()
