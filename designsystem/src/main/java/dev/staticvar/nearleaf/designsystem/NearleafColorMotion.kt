/*
 * Animates the whole theme palette between color sets. animatedColors keeps one ColorTween across
 * recompositions and returns whatever palette its shown property currently holds. The lerp
 * extension blends all fifteen roles by one shared fraction.
 */
package dev.staticvar.nearleaf.designsystem

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.lerp

/**
 * Moves the theme colors toward [target], one group step for every role. [still] skips the motion.
 */
@Composable
fun animatedColors(target: NearleafColors, still: Boolean): NearleafColors {
    // remember keeps the first tween; later targets reach it only through the effect below.
    val tween = remember { ColorTween(target) }
    // Keyed on both values, so a new target or a toggled still cancels the running go call and
    // starts a fresh one.
    LaunchedEffect(target, still) {
        tween.go(target, still)
    }
    return tween.shown
}

/** Blends every role toward [other] by [part]; a finished blend returns [other] itself. */
internal fun NearleafColors.lerp(other: NearleafColors, part: Float): NearleafColors {
    // At 1 this hands back the target instance itself, skipping all fifteen lerps.
    if (part == 1f) return other
    return NearleafColors(
        background = lerp(background, other.background, part),
        surface = lerp(surface, other.surface, part),
        text = lerp(text, other.text, part),
        muted = lerp(muted, other.muted, part),
        accent = lerp(accent, other.accent, part),
        onAccent = lerp(onAccent, other.onAccent, part),
        fill = lerp(fill, other.fill, part),
        onFill = lerp(onFill, other.onFill, part),
        subtle = lerp(subtle, other.subtle, part),
        border = lerp(border, other.border, part),
        warning = lerp(warning, other.warning, part),
        error = lerp(error, other.error, part),
        mergeHighlight = lerp(mergeHighlight, other.mergeHighlight, part),
        mergeUnderline = lerp(mergeUnderline, other.mergeUnderline, part),
        marker = lerp(marker, other.marker, part),
    )
}
