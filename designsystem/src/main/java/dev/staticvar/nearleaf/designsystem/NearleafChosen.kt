package dev.staticvar.nearleaf.designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The two-theme "chosen" (selected) pair: `chosenGround` / `chosenInk` / `chosenLift`.
 *
 * Encoded as pure functions of [NearleafColors] (not fields), so the two-theme pair stays single-
 * sourced. Branches on `background.luminance()`.
 */

/** Dark theme: the chosen row inverts to a run; light theme: a quiet tab. */
private val NearleafColors.dark: Boolean get() = background.luminance() < 0.5f

/** The chosen row's fill. */
val NearleafColors.chosenGround: Color get() =
    if (dark) border else surface

/** The chosen row's text/icon color. */
val NearleafColors.chosenInk: Color get() =
    if (dark) text else accent

/** The icon "lift"/shadow offset. Zero on the dark run; 2 dp on the light tab. */
val NearleafColors.chosenLift: Dp get() = if (dark) 0.dp else CHOSEN_LIFT

/** Light-mode icon lift: the shadow depth, 2 dp. */
private val CHOSEN_LIFT = 2.dp
