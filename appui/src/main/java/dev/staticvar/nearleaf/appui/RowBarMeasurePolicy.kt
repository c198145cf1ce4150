/*
 * Measures and places the bar's children along a horizontal or vertical BarAxis. The pill sits at
 * the start and the optional side switch at the far end, with a background bridge and a thin rule
 * in the gap between them. The bridge and rule get a factor made of how far that gap has closed
 * times the search motion's rest; the switch gets only the rest.
 */
package dev.staticvar.nearleaf.appui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/** Lays out the bar's bridge, rule, start pill and optional side switch along a [BarAxis]. */
internal class RowBarMeasurePolicy(
    private val fit: RowFit,
    private val hairline: Dp,
    private val motion: SearchMotion?,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val line = hairline.roundToPx()
        // Search progress, read only when placing.
        val progress = { motion?.rest ?: 1f }
        val axis = BarAxis(fit.bar.vertical)
        val tight = axis.whole(constraints)
        // Children are read by index, so RowBar's content order must stay bridge, rule, pill,
        // switch.
        val pill = measurables[2].measure(tight)
        val slot = measurables.getOrNull(3)?.measure(tight)
        val crossPx = fit.bar.size.touch.roundToPx()
        val barPx = fit.bar.size.bar.roundToPx()
        val slotEnd = if (slot != null) axis.length(slot) else 0
        // across is the bar's whole length, from the fit length, the constraints and the pill plus
        // switch length.
        val across = axis.span(fit.length(this), constraints, axis.length(pill) + slotEnd)

        val switchStart = across - slotEnd
        // ruleStart is the gap left between the pill and the switch.
        val ruleStart = switchStart - axis.length(pill)
        val half = barPx / 2
        // How far the bridge and rule join the side switch; none without one.
        val settled = if (slot == null) {
            0f
        } else {
            (half + fit.seam.roundToPx() - ruleStart).toFloat().div(half).coerceIn(0f, 1f)
        }
        // The bridge spans the gap plus one bar: it starts half a bar inside the pill and ends
        // half a bar inside the switch. A negative gap is clamped to zero.
        val bridge = measurables[0].measure(axis.fixed(ruleStart.coerceAtLeast(0) + barPx, barPx))
        // For example, barPx 40 gives an 18px rule.
        val ruleCross = (barPx * .46f).roundToInt()
        val rule = measurables[1].measure(axis.fixed(line, ruleCross))

        val shown = axis.fixed(across, crossPx)
        val length = minOf(shown.maxHeight, constraints.maxHeight)
        // When vertical and too long, inset is negative: a 300px bar under a 250px limit starts at
        // -50, so its far end stays in bounds.
        val inset = if (axis.vertical) length - shown.maxHeight else 0
        return layout(shown.maxWidth, length) {
            with(axis) {
                place(bridge, inset + axis.length(pill) - half, (crossPx - barPx) / 2) {
                    settled * progress()
                }
                // Centred in the gap, less half the line's thickness.
                place(
                    rule,
                    inset + axis.length(pill) + (ruleStart - line) / 2,
                    (crossPx - ruleCross) / 2,
                ) {
                    settled * progress()
                }
                place(pill, inset)
                // The switch takes the search progress alone, without settled.
                if (slot != null) place(slot, inset + switchStart) { progress() }
            }
        }
    }
}
