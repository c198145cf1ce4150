package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import kotlin.math.max
import kotlin.math.min

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafEasing

/**
 * Marks a range inside [NearleafMarkedText]'s text by tagging it with a `"nearleaf-mark"`
 * string annotation, e.g. `buildAnnotatedString { withMark { append("bold") } ; append(" text") }`.
 * `LinkAnnotation` ranges are treated as marked as well.
 */
fun AnnotatedString.Builder.withMark(block: AnnotatedString.Builder.() -> Unit) {
    pushStringAnnotation("nearleaf-mark", "")
    block()
    pop()
}

/**
 * Text whose **marked** ranges get a marker band that draws in sweeping right, **staggered**
 * range by range, then settles. Shown at rest under reduced motion. Marked ranges are whatever
 * the text tags (see [withMark] / `LinkAnnotation`).
 */
@Composable
fun NearleafMarkedText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    wipe: NearleafWipe = NearleafWipe.Sentence,
) {
    val still = Nearleaf.still
    val marker = Nearleaf.colors.marker

    // Marked ranges = real `LinkAnnotation`s **and** `withMark` blocks, for any annotated string.
    // Their order gives the stagger position.
    val marks = remember(text) {
        val linkRanges = text.getLinkAnnotations(0, text.length).map { it.start until it.end }
        val stringRanges = text.getStringAnnotations("nearleaf-mark", 0, text.length).map { it.start until it.end }
        (linkRanges + stringRanges).sortedBy { it.first }
    }

    // Reading this state inside the cache block rebuilds the boxes whenever a new layout arrives.
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }

    // play-once clock: advances to the last marker's end, then the wipes park at full.
    val clock = remember { Animatable(0f) }
    LaunchedEffect(marks.size, still) {
        // The clock ends where the last range's wipe finishes, e.g. delay 100, stagger 80,
        // duration 400 and three marks give 100 + 2 × 80 + 400 = 660.
        val end = wipe.delayMs + (marks.size - 1) * wipe.staggerMs + wipe.durationMs
        // The clock only moves forward for the remaining span, so a restart after a key change
        // resumes from the current value and finished wipes stay full.
        if (!still && clock.value < end) clock.animateTo(end, tween((end - clock.value).toInt(), easing = LinearEasing))
    }

    BasicText(
        text = text,
        modifier = modifier.drawWithCache {
            // the geometry is cached and only rebuilt if the text layout changes (not per frame).
            val boxes = layout.value?.let { tl ->
                marks.map { range ->
                    // a marked range can wrap across lines: draw one marker per line it touches,
                    // from the word's ink start to its ink end on that line. `end` is exclusive.
                    val start = range.first
                    val end = range.last + 1
                    val size = with(tl.layoutInput.density) { tl.layoutInput.style.fontSize.toPx() }
                    val lineBoxes = mutableListOf<Rect>()
                    for (line in tl.getLineForOffset(start)..tl.getLineForOffset(end - 1)) {
                        val s = max(start, tl.getLineStart(line))
                        // The visible line end leaves out trailing whitespace, and the minus one
                        // turns the exclusive end into the last drawn character.
                        val e = min(end, tl.getLineEnd(line, visibleEnd = true)) - 1
                        // A line that holds only whitespace of the range gives s > e and gets no
                        // marker.
                        if (s <= e) {
                            val b = tl.getLineBaseline(line)
                            // padding scaled to the font (~14% sides, ~27% vertical)
                            lineBoxes.add(Rect(tl.getBoundingBox(s).left - size * 0.14f, b - size * 0.27f, tl.getBoundingBox(e).right + size * 0.14f, b + size * 0.27f))
                        }
                    }
                    lineBoxes
                }
            }
            onDrawBehind {
                // Under reduced motion the time is pushed to the maximum, so every range's local
                // progress clamps to 1 and all markers draw fully at once.
                val t = if (still) Float.MAX_VALUE else clock.value
                boxes?.forEachIndexed { i, rects ->
                    val local = t - wipe.delayMs - i * wipe.staggerMs
                    // Clamping keeps p at 0 before a range's turn, so nothing is drawn yet, and at
                    // 1 after its wipe ends.
                    val p = NearleafEasing.wipe.transform((local / wipe.durationMs).coerceIn(0f, 1f))
                    if (p > 0f) rects.forEach { r ->
                        drawRect(marker, r.topLeft, Size(r.width * p, r.height))
                    }
                }
            }
        },
        style = style,
        onTextLayout = { layout.value = it },
    )
}
