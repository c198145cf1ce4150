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
