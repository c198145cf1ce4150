/*
 * Turns a system back gesture into navigation in two ways. rememberSystemBack registers an input
 * with the surrounding navigation event dispatcher and returns a function that completes a back
 * event through it. Modifier.swipeBack watches horizontal drags and calls onBack when a drag ends
 * as a quick rightward fling or a long enough rightward drag, so the function from
 * rememberSystemBack can serve as its onBack.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.dp
import androidx.navigationevent.DirectNavigationEventInput
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * A fling only counts if the last drag movement came less than 40 ms before release, so a drag
 * that paused before lifting is judged by distance alone.
 */
private val STOPPED = 40.toDuration(DurationUnit.MILLISECONDS)
private val SWIPE_VELOCITY = 400.dp

@Composable
fun rememberSystemBack(): () -> Unit {
    val dispatcher = LocalNavigationEventDispatcherOwner.current?.navigationEventDispatcher
    // A new input is created only when the dispatcher changes.
    val input = remember(dispatcher) { DirectNavigationEventInput() }

    // The effect removes the input when it leaves composition or when the dispatcher changes, so
    // no input stays on an old dispatcher.
    DisposableEffect(dispatcher, input) {
        dispatcher?.addInput(input)
        onDispose { dispatcher?.removeInput(input) }
    }
    // Remembering the reference keeps the same function across recompositions while the input is
    // unchanged.
    return remember(input) { input::backCompleted }
}

fun Modifier.swipeBack(enabled: Boolean, onBack: () -> Unit): Modifier {
    if (!enabled) return this
    // Keying on onBack restarts detection with the new callback whenever it changes.
    return pointerInput(onBack) {
        val velocityTracker = VelocityTracker()
        var dragDistance = 0f
        var lastMove = TimeSource.Monotonic.markNow()

        // A fast fling that was still moving, or a drag past 30% of the width, counts as back.
        fun shouldGoBack(): Boolean {
            val fling = lastMove.elapsedNow() < STOPPED &&
                velocityTracker.calculateVelocity().x > SWIPE_VELOCITY.toPx()
            // Amounts are signed, so leftward movement subtracts: at a width of 1000 px the net
            // rightward drag must exceed 300 px.
            val dragged = dragDistance > size.width * 0.3f
            return fling || dragged
        }

        detectHorizontalDragGestures(
            onDragStart = {
                velocityTracker.resetTracking()
                dragDistance = 0f
            },
            onDragEnd = {
                if (shouldGoBack()) onBack()
            },
            onHorizontalDrag = { change, amount ->
                lastMove = TimeSource.Monotonic.markNow()
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                dragDistance += amount
            },
        )
    }
}
