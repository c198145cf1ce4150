package dev.staticvar.nearleaf.appui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.NearleafEasing

/**
 * How a message arrives: when the feed should hush before the letter starts,
 * what happens while it goes away, when the new text surfaces, and what
 * happens while the next letter comes in. Durations are in milliseconds.
 */
class EnvelopeScript private constructor(
    /** When the feed hushes before the envelope starts moving. */
    val hushAt: Long,
    /** What the envelope does while the current message leaves. */
    val seal: Way,
    /** When the next caption starts emerging. */
    val captionAt: Long,
    /** What the envelope does while the next message arrives. */
    val reopen: Way,
    /** The message's starting height above the feed. */
    val lift: Dp,
    /** Whether the message comes up into place. */
    val comesUp: Boolean,
) {
    /**
     * The constructor is private, so these two scripts are the only instances. In each reopen, the
     * seal steps run in reverse order, and quiet is left out. Moves that share a start, such as
     * flap and flapShown, begin together. In Paper's seal, tape starts at 1_800 and runs 300,
     * ending at 2_100, which equals holdFor. Paper's reopen ends with fold at 1_200 + 420 = 1_620,
     * under its holdFor of 1_640, and Letter's reopen ends at 980 + 420 = 1_400, under 1_420. If
     * you retime a step, check its end against holdFor. The captions start at 240 and 260, which
     * is after hushAt in both scripts. Letter has a positive lift with comesUp false, and Paper
     * has a negative lift with comesUp true.
     */
    companion object {
        /** Folds, tucks, flaps and tapes the envelope shut, then undoes it in reverse. */
        val Letter = EnvelopeScript(
            hushAt = 140,
            seal = Way(
                holdFor = 1_660,
                moves = arrayOf(
                    Move(0, EnvelopeFlight::quiet, dur = 320, curve = NearleafEasing.ease),
                    Move(220, EnvelopeFlight::fold, dur = 420, curve = FoldEasing),
                    Move(660, EnvelopeFlight::tuck, dur = 340, curve = TuckEasing),
                    Move(1_000, EnvelopeFlight::flap, dur = 340, curve = FlapEasing),
                    Move(1_000, EnvelopeFlight::flapShown, dur = 140, curve = NearleafEasing.ease),
                    Move(1_360, EnvelopeFlight::tape, dur = 300, curve = NearleafEasing.wipe),
                ),
            ),
            captionAt = 240,
            reopen = Way(
                holdFor = 1_420,
                moves = arrayOf(
                    Move(0, EnvelopeFlight::tape, dur = 300, curve = NearleafEasing.wipe),
                    Move(260, EnvelopeFlight::flap, dur = 340, curve = FlapEasing),
                    Move(260, EnvelopeFlight::flapShown, dur = 140, curve = NearleafEasing.ease),
                    Move(620, EnvelopeFlight::tuck, dur = 340, curve = TuckEasing),
                    Move(980, EnvelopeFlight::fold, dur = 420, curve = FoldEasing),
                ),
            ),
            lift = 22.dp,
            comesUp = false,
        )

        /**
         * Shrinks and folds the sheet, raises the envelope around it, then
         * tucks, flaps and tapes it shut; reopening runs the same steps back.
         */
        val Paper = EnvelopeScript(
            hushAt = 160,
            seal = Way(
                holdFor = 2_100,
                moves = arrayOf(
                    Move(0, EnvelopeFlight::quiet, dur = 320, curve = NearleafEasing.ease),
                    Move(240, EnvelopeFlight::shrink, dur = 380, curve = FoldEasing),
                    Move(240, EnvelopeFlight::fold, dur = 420, curve = FoldEasing),
                    Move(660, EnvelopeFlight::envelope, dur = 420, curve = RiseEasing),
                    Move(660, EnvelopeFlight::envelopeShown, dur = 240, curve = NearleafEasing.ease),
                    Move(1_060, EnvelopeFlight::tuck, dur = 380, curve = FoldEasing),
                    Move(1_440, EnvelopeFlight::flap, dur = 340, curve = FlapEasing),
                    Move(1_440, EnvelopeFlight::flapShown, dur = 140, curve = NearleafEasing.ease),
                    Move(1_800, EnvelopeFlight::tape, dur = 300, curve = NearleafEasing.wipe),
                ),
            ),
            captionAt = 260,
            reopen = Way(
                holdFor = 1_640,
                moves = arrayOf(
                    Move(0, EnvelopeFlight::tape, dur = 300, curve = NearleafEasing.wipe),
                    Move(260, EnvelopeFlight::flap, dur = 340, curve = FlapEasing),
                    Move(260, EnvelopeFlight::flapShown, dur = 140, curve = NearleafEasing.ease),
                    Move(600, EnvelopeFlight::tuck, dur = 380, curve = FoldEasing),
                    Move(980, EnvelopeFlight::envelope, dur = 420, curve = RiseEasing),
                    Move(980, EnvelopeFlight::envelopeShown, dur = 240, curve = NearleafEasing.ease),
                    Move(1_200, EnvelopeFlight::shrink, dur = 380, curve = FoldEasing),
                    Move(1_200, EnvelopeFlight::fold, dur = 420, curve = FoldEasing),
                ),
            ),
            lift = (-96).dp,
            comesUp = true,
        )
    }
}
