package dev.staticvar.nearleaf.appui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import dev.staticvar.nearleaf.designsystem.NearleafEasing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalHapticFeedback
import dev.staticvar.nearleaf.designsystem.Nearleaf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Drives the send animation: the envelope is sealed, lifted and kept in the air while the send is awaited,
 * then it either flies off or lands and reopens. Every step's timing comes from [script].
 */
class EnvelopeFlight(val script: EnvelopeScript) {
    var phase: EnvelopePhase by mutableStateOf(EnvelopePhase.Idle)
        internal set

    val quiet = Animatable(0f)

    val fold = Animatable(0f)
    val shrink = Animatable(0f)
    val envelope = Animatable(0f)
    val envelopeShown = Animatable(0f)
    val tuck = Animatable(0f)
    val flap = Animatable(0f)
    val flapShown = Animatable(0f)
    val tape = Animatable(0f)

    /** Press pulse: 1 at rest, dropped to 0 and eased back to 1 once the seal lands. */
    val press = Animatable(1f)

    /** Lift off the composer: 1 while flying, back to 0 on landing. */
    val lift = Animatable(0f)

    /** Wind strength 0..1. */
    val wind = Animatable(0f)

    /** Caption fade, shown while the answer is awaited. */
    val caption = Animatable(0f)

    /** Multiplies the clock: 1 at rest, 2.6 on fly-off, 0.14 while landing. */
    internal val speed = Animatable(1f)

    /** Progress 0..1 along the current trip. */
    internal val travel = Animatable(0f)

    /** Clock in milliseconds, advanced every frame while a send runs. */
    var time by mutableFloatStateOf(0f)
        internal set

    /** The current trip; null while the envelope bobs in place. */
    private var trip by mutableStateOf<Trip?>(null)

    /** Places the envelope on [layer]: bobbing in place without a trip, otherwise along the trip. */
    fun carry(layer: GraphicsLayerScope) {
        // Read once into a local so the null check smart-casts; a delegated property cannot be
        // smart-cast.
        val current = trip
        if (current == null) {
            // Bobbing repeats every 1800 ms of clock time, e.g. time 2700 gives phase 900 / 1800 =
            // 0.5 before easing.
            Bob.place(layer, NearleafEasing.easeInOut.transform((time % 1800f) / 1800f))
            return
        }
        current.place(layer, travel.value)
    }

    /** Interrupted: resets unless the send already went through and the flight is done. */
    suspend fun stop(went: Boolean) {
        // A finished successful flight is left as it is; every other interruption resets.
        if (phase == EnvelopePhase.Done && went) return
        // NonCancellable lets the reset finish even when the caller's coroutine is being
        // cancelled.
        withContext(NonCancellable) {
            quiet.snapTo(0f)
            rest()
        }
    }

    /** Phase 0..1 of the wind line at [index], each line on its own period. */
    fun windAt(index: Int): Float {
        val period = WindPeriods[index]
        // Offsetting each line by index * 260 ms keeps lines with equal periods out of step.
        return ((time + index * 260f) % period) / period
    }

    /** Lifts off and shows the caption while [answer] is awaited; returns whether the send went through. */
    internal suspend fun CoroutineScope.fly(answer: suspend () -> Boolean): Boolean {
        phase = EnvelopePhase.Flying
        play(lift, 1f, 520, LiftEasing)
        play(wind, 1f, 380, NearleafEasing.ease)
        // Launched so the caption's wait does not hold up the lift or the answer.
        launch {
            delay(script.captionAt)
            caption.animateTo(1f, tween(300, easing = NearleafEasing.ease))
        }
        // The answer is only requested after this pause, so the flight lasts at least 1200 ms plus
        // the lift and wind steps.
        delay(1200)
        val wentThrough = answer()
        play(caption, 0f, 300, NearleafEasing.ease)
        return wentThrough
    }

    /** Starts a new trip from the current bob pose through [poses]. */
    private suspend fun travelTo(offsets: FloatArray, poses: Array<Pose>) {
        // The trip starts from where the bob currently is, so switching from bobbing to the trip
        // causes no jump.
        val here = Bob.at(NearleafEasing.easeInOut.transform((time % 1800f) / 1800f))
        travel.snapTo(0f)
        trip = Trip(offsets, buildList { add(here); addAll(poses) })
    }

    /** Back to idle: clears the trip and the clock and resets every driven level. */
    internal suspend fun rest() {
        phase = EnvelopePhase.Idle
        trip = null
        time = 0f
        // quiet is left out; stop snaps it and reopen fades it separately.
        listOf(fold, shrink, envelope, envelopeShown, tuck, flap, flapShown, tape, lift, wind, caption, travel)
            .forEach { it.snapTo(0f) }
        press.snapTo(1f)
        speed.snapTo(1f)
    }

    /** Plays the seal steps and pulses [press] with a haptic tick shortly after the last one. */
    private suspend fun CoroutineScope.seal(haptics: HapticFeedback) {
        delay(script.hushAt)
        phase = EnvelopePhase.Sealing
        launch {
            // The tick lands 290 ms after the last seal move starts; it runs alongside so the seal
            // steps are not delayed.
            delay(script.seal.moves.last().at + 290)
            haptics.performHapticFeedback(HapticFeedbackType.SegmentTick)
            press.snapTo(0f)
            press.animateTo(1f, tween(240, easing = LinearEasing))
        }
        play(script.seal, this@EnvelopeFlight, 1f)
    }

    /** Success: speeds up the clock and sends the envelope off along the fly-off trip. */
    private suspend fun CoroutineScope.flyOff() {
        phase = EnvelopePhase.Done
        // Snapped, not eased, so the fly-off clock speeds up at once.
        speed.snapTo(2.6f)
        travelTo(
            FlyOffOffsets,
            arrayOf(
                Pose(-14f, 12f, 5f),
                Pose(380f, -640f, -24f, 0.45f),
            ),
        )
        play(travel, 1f, 860, FlyOffEasing)
        delay(520)
        play(wind, 0f, 380, NearleafEasing.ease)
        delay(560)
    }

    /** Failure: slows the clock, calms the wind and brings the envelope back down. */
    private suspend fun CoroutineScope.land() {
        phase = EnvelopePhase.Landing
        speed.animateTo(0.14f, tween(960, easing = NearleafEasing.easeOut))
        play(wind, 0f, 380, NearleafEasing.ease)
        travelTo(
            LandingOffsets,
            arrayOf(
                Pose(0f, 6f, 0f),
                Pose(0f, 0f, 0f),
            ),
        )
        play(travel, 1f, 580, NearleafEasing.easeOut)
        play(lift, 0f, 520, LiftEasing)
        delay(620)
    }

    /** Plays the reopen steps back to 0, lets [show] bring the composer back, then resets. */
    private suspend fun CoroutineScope.reopen(show: () -> Unit) {
        phase = EnvelopePhase.Reopening
        play(script.reopen, this@EnvelopeFlight, 0f)
        show()
        // Reset after show so the composer is back before the envelope's levels drop to 0.
        rest()
        play(quiet, 0f, 320, NearleafEasing.ease)
    }

    /**
     * Runs the whole send: seal, fly while [answer] is awaited, then fly off or land. The clock runs on
     * frame time scaled by [speed] until the flight ends. On success [show] is called right away, on
     * failure the envelope reopens first.
     */
    internal suspend fun send(haptics: HapticFeedback, answer: suspend () -> Boolean, show: () -> Unit) {
        coroutineScope {
            seal(haptics)
            val clock = launch {
                // The first frame only sets the baseline, so the clock does not jump by the time
                // before the loop started.
                var previous = withFrameNanos { it }
                while (true) {
                    withFrameNanos { frame ->
                        time += ((frame - previous) / 1_000_000f) * speed.value
                        previous = frame
                    }
                }
            }
            val ok = fly(answer)
            if (ok) flyOff() else land()
            // The clock stops only after fly-off or landing ends, so bobbing and trips keep moving
            // until then.
            clock.cancel()
            if (ok) show() else reopen(show)
        }
    }
}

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
        play(move.part(flight), target, move.dur, move.curve)
    }
    delay(way.holdFor - at)
}

/** Where a send stands in the envelope's flight. */
enum class EnvelopePhase { Idle, Sealing, Flying, Done, Landing, Reopening }
