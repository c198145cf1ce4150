package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import kotlin.math.max
import kotlin.math.min

/**
 * Text ranges to mark in one editor.
 *
 * @property conflicts ranges flagged as conflicts.
 * @property searchMatches every find match's range in this buffer (the active one included).
 * @property activeMatch the match the find bar currently points at, or null.
 * @property selection the resting selection, or null when nothing is selected.
 */
data class NoteMarks(
    val conflicts: List<TextRange>,
    val searchMatches: List<TextRange>,
    val activeMatch: TextRange?,
    val selection: TextRange?,
)

/**
 * Paint the conflict, search and selection highlights of [boxes] behind the note text.
 *
 * Conflict boxes get a rounded fill plus an underline along their bottom edge. Boxes lying entirely
 * outside [top]..[bottom] are skipped.
 *
 * @param boxes the resolved highlight rects to draw.
 * @param top the smallest y being painted.
 * @param bottom the largest y being painted.
 * @param colors the palette to draw with.
 */
fun DrawScope.drawMarks(
    boxes: MarkBoxes,
    top: Float,
    bottom: Float,
    colors: NearleafColors,
) {
    val corner = CornerRadius(NearleafGeometry.highlightRadius.toPx())
    val stroke = NearleafGeometry.stroke.toPx()

    for (box in boxes.conflicts) {
        if (!box.reaches(top, bottom)) continue
        drawRoundRect(colors.mergeHighlight, box.topLeft, box.size, corner)
        // The underline sits inside the box, covering its bottom stroke-thick strip.
        drawRect(
            color = colors.mergeUnderline,
            topLeft = Offset(box.left, box.bottom - stroke),
            size = Size(box.width, stroke),
        )
    }

    // The active match is tinted more strongly than the other matches.
    boxes.marks.searchMatches.forEachIndexed { index, match ->
        val alpha =
            if (match == boxes.marks.activeMatch) {
                0.4f
            } else {
                0.18f
            }
        // The index into boxes.searchMatches follows marks.searchMatches, so both lists must hold
        // the same matches in the same order.
        drawHighlight(boxes.searchMatches[index], top, bottom, colors.accent.copy(alpha = alpha), corner)
    }

    // The selection is drawn last, on top of the other highlights.
    drawHighlight(
        boxes.selection,
        top,
        bottom,
        colors.accent.copy(alpha = 0.4f),
        corner,
    )
}

private fun DrawScope.drawHighlight(
    boxes: List<Rect>,
    top: Float,
    bottom: Float,
    color: Color,
    corner: CornerRadius,
) {
    for (box in boxes) {
        if (!box.reaches(top, bottom)) continue
        drawRoundRect(color, box.topLeft, box.size, corner)
    }
}

/**
 * Both bounds are inclusive, so a box touching the painted band's edge is still drawn.
 */
private fun Rect.reaches(top: Float, bottom: Float) = this.bottom >= top && this.top <= bottom

/**
 * The highlight rects for [range] in [layout]. On each line the glyph boxes of zero width are dropped,
 * touching or overlapping boxes are merged, and every resulting rect spans the full line height.
 * Returns an empty list for a collapsed range or one reaching past the end of the text.
 */
fun highlightBoxes(layout: TextLayoutResult, range: TextRange): List<Rect> {
    if (range.collapsed || range.max > layout.layoutInput.text.length) return emptyList()

    return (layout.getLineForOffset(range.min)..layout.getLineForOffset(range.max)).flatMap { line ->
        val start = max(range.min, layout.getLineStart(line))
        val end = min(range.max, layout.getLineEnd(line))
        // The line holding range.max can start exactly at range.max, which leaves nothing to draw
        // on it.
        if (start >= end) return@flatMap emptyList()

        val lineTop = layout.getLineTop(line)
        val lineBottom = layout.getLineBottom(line)
        // Zero-width boxes are dropped so they neither draw nor join runs.
        val glyphRuns =
            (start until end)
                .map { layout.getBoundingBox(it) }
                .filter { it.width > 0f }
                .sortedBy { it.left }

        buildList {
            for (glyph in glyphRuns) {
                val previous = lastOrNull()
                // Sorted by left, boxes merge left to right. Spans 0..10 and 10..18 become 0..18,
                // while 10..18 and 12..20 still merge to 10..20.
                if (previous != null && glyph.left <= previous.right) {
                    set(size - 1, Rect(previous.left, lineTop, maxOf(previous.right, glyph.right), lineBottom))
                } else {
                    add(Rect(glyph.left, lineTop, glyph.right, lineBottom))
                }
            }
        }
    }
}
