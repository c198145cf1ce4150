/*
 * Tracks a card's tilt as an offset from -1 to 1 on each axis, driven by mouse hover. The hover
 * modifier writes the normalised pointer position into a shared state, and on pointer exit
 * animates that state back to zero, cancelling any running settle animation whenever a new event
 * arrives.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private val TurnedScreens: List<ScreenAxes> = listOf( ScreenAxes(1, 0, 0, 1), ScreenAxes(0, -1, 1, 0), ScreenAxes(-1, 0, 0, -1), ScreenAxes(0, 1, -1, 0),
    )

@Composable
internal fun rememberTilt(moving: Boolean): MutableState<Offset> {
    val tilt = remember { mutableStateOf(Offset.Zero) }
    motionSensor()
    return tilt
}

internal fun Modifier.hoverTilt(tilt: MutableState<Offset>): Modifier = pointerInput(tilt) {
    coroutineScope {
        var settle: Job? = null
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                // Events that carry no pointer change are skipped.
                val change = event.changes.firstOrNull() ?: continue
                if (change.type != PointerType.Mouse) continue
                // A move arriving during the return animation stops it, so the animation cannot
                // overwrite the new tilt.
                settle?.cancel()
                if (event.type == PointerEventType.Exit) {
                    val from = tilt.value
                    settle = launch {
                        animate(Offset.VectorConverter, from, Offset.Zero) { value, _ ->
                            tilt.value = value
                        }
                    }
                } else {
                    tilt.value = pointerTilt(change.position, size)
                }
            }
        }
    }
}

/** Normalise a pointer position to -1..1 around the card centre. */
internal fun pointerTilt(position: Offset, size: IntSize): Offset {
    // With width 200, x=150 gives 0.5, x=100 gives 0 and x=0 gives -1.
    val x = position.x * 2f / size.width - 1f
    val y = position.y * 2f / size.height - 1f
    // Positions outside the card clamp to the edge, so x=250 on width 200 gives 1 rather than 1.5.
    return clamped(Offset(x, y))
}

private fun clamped(offset: Offset): Offset =
    Offset(offset.x.coerceIn(-1f, 1f), offset.y.coerceIn(-1f, 1f))
