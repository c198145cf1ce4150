package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalHapticFeedback
import dev.staticvar.nearleaf.designsystem.Nearleaf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal val Bob = Trip(
    floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f),
    listOf(
        Pose(0f, 0f, 0f),
        Pose(4f, -9f, -2f),
        Pose(0f, 0f, 0f),
        Pose(-3f, -5f, 1.5f),
        Pose(0f, 0f, 0f),
    ),
)

internal val FlyOffOffsets = floatArrayOf(0f, 0.22f, 1f)
internal val LandingOffsets = floatArrayOf(0f, 0.6f, 1f)
internal val WindPeriods = floatArrayOf(1000f, 820f, 1200f, 950f, 1100f)

internal val FoldEasing = CubicBezierEasing(0.45f, 0f, 0.2f, 1f)
internal val TuckEasing = CubicBezierEasing(0.5f, 0f, 0.75f, 0f)
internal val FlapEasing = CubicBezierEasing(0.3f, 0f, 0f, 1f)
internal val LiftEasing = FlapEasing
internal val FlyOffEasing = CubicBezierEasing(0.45f, 0f, 0.8f, 0.35f)
/**
 * A control y above 1 overshoots the target before settling.
 */
internal val RiseEasing = CubicBezierEasing(0.2f, 0.9f, 0.3f, 1.15f)

/**
 * Returns a send action: it runs the request and, when no answer is known yet,
 * holds the current account state and flies the envelope until the answer arrives.
 */
@Composable
fun envelopeSend(
    sync: SyncController,
    flight: EnvelopeFlight,
    hold: (AccountState?) -> Unit,
    answer: (AccountState) -> Boolean?,
): (() -> Unit) -> Unit {
    val still = Nearleaf.still
    val haptics = LocalHapticFeedback.current
    // Lets the long-running effects see the latest answer without restarting.
    val answerOf by rememberUpdatedState(answer)
    var sending by remember { mutableStateOf<Attempt?>(null) }

    // Restarts for each new attempt and cancels the one before it; while still is set, no envelope
    // flies.
    LaunchedEffect(sending, still) {
        val attempt = sending
        if (attempt == null || still) return@LaunchedEffect
        try {
            val through: suspend () -> Boolean = {
                snapshotFlow { answerOf(sync.state) }.filterNotNull().first()
            }
            flight.send(haptics, through) { hold(null) }
        } finally {
            // Only the attempt still in flight may land the envelope.
            if (sending === attempt) {
                hold(null)
                sending = null
                flight.stop(answerOf(sync.state) == true)
            }
        }
    }

    LaunchedEffect(flight) {
        snapshotFlow {
            // With no send running, a finished flight whose answer is not true gets reset.
            sending == null && flight.phase == EnvelopePhase.Done && answerOf(sync.state) != true
        }.collect { stale ->
            if (stale) flight.stop(false)
        }
    }

    return remember(sync, still, answer, hold) {
        { request: () -> Unit ->
            request()
            // Read after request() so hold gets the state the request left behind.
            val waiting = sync.state
            if (!still && answer(waiting) == null) {
                hold(waiting)
                sending = Attempt()
            }
        }
    }
}

internal fun CoroutineScope.play(
    part: Animatable<Float, AnimationVector1D>,
    target: Float,
    durationMs: Int,
    easing: Easing,
): Job = launch {
    part.animateTo(target, tween(durationMs, easing = easing))
}

/** Starts each move of the way at its time, then waits until the way ends. */
internal suspend fun CoroutineScope.play(way: Way, flight: EnvelopeFlight, target: Float) {
    // Move times count from the start of the way, so each delay is the gap since the last move.
    // With moves at 0, 120 and 300 and an end of 500, the delays are 0, 120 and 180, then 200.
    var at = 0L
    for (move in way.moves) {
        delay(move.at - at)
        at = move.at
        // Launched without waiting, so moves overlap.
        play(move.part(flight), target, move.ms, move.easing)
    }
    delay(way.end - at)
}
