/*
 * Draws the ruled or dotted background behind a laid-out note body. drawPaper walks the text lines
 * visible from rows.top and draws a mark just below each baseline until rows.bottom. Past the last
 * line it keeps stepping by paper.step. The dots fraction picks one of three painters. drawDots
 * and drawDashes start their columns from the same origin, so dash centres match dot positions.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.floor
import kotlin.math.round

import dev.staticvar.nearleaf.designsystem.NearleafColors
import dev.staticvar.nearleaf.designsystem.NearleafGeometry

// Draws one mark per visible row: plain rules at dots == 0, dots at dots == 1, and dashes
// morphing between the two otherwise. Rows past the last text line continue at the measured step.
fun DrawScope.drawPaper(rows: PaperRows, grid: PaperGrid, dots: Float, shown: Float, colors: NearleafColors) {
    val rule = colors.border
    val dot = colors.muted.copy(alpha = 0.4f)
    // The colour blends from rule to dot by dots, then fades by shown, so shown == 0 draws
    // transparent marks.
    val color = lerp(rule, dot, dots).let { it.copy(alpha = it.alpha * shown) }
    val draw: (Float) -> Unit =
        if (dots == 0f) {
            { y -> drawRule(y, grid, color) }
        } else if (dots == 1f) {
            { y -> drawDots(y, grid, color) }
        } else {
            { y -> drawDashes(y, grid, dots, color) }
        }
    val paper = rows.paper
    val layout = paper.layout
    // Marks sit a tenth of a line height below each baseline.
    val below = paper.lineHeight * 0.1f
    for (line in layout.getLineForVerticalPosition(rows.top)..paper.last) {
        val y = layout.getLineBaseline(line) + below
        // Returning here also skips the extrapolated rows, since they would lie lower still.
        if (y > rows.bottom) return
        draw(y)
    }
    // With the last baseline at 400 and a step of 24, the next marks fall at 424 + below, then 448
    // + below.
    var baseline = layout.getLineBaseline(paper.last) + paper.step
    while (baseline + below <= rows.bottom) {
        draw(baseline + below)
        baseline += paper.step
    }
}

private fun DrawScope.drawRule(y: Float, grid: PaperGrid, color: Color) =
    drawRect(
        color = color,
        topLeft = Offset(grid.left, round(y)),
        size = Size(grid.right - grid.left, NearleafGeometry.stroke.toPx()),
    )

private fun DrawScope.drawDots(y: Float, grid: PaperGrid, color: Color) {
    val radius = NearleafGeometry.paperDot.toPx()
    // first column at or left of the text inset, stepped back by whole spacings
    var x = grid.textLeft + radius - floor((grid.textLeft - grid.left) / grid.spacing) * grid.spacing
    while (x <= grid.right - radius) {
        drawCircle(color, radius, Offset(x, y))
        x += grid.spacing
    }
}

private fun DrawScope.drawDashes(y: Float, grid: PaperGrid, progress: Float, color: Color) {
    val height = NearleafGeometry.stroke.toPx()
    val radius = NearleafGeometry.paperDot.toPx()
    val corner = CornerRadius(radius * progress, radius * progress)
    var start = grid.left
    // With textLeft 40, left 10 and spacing 12, floor(30 / 12) = 2, so the first centre is 16 +
    // radius.
    var dot = grid.textLeft + radius - floor((grid.textLeft - grid.left) / grid.spacing) * grid.spacing
    val top = round(y)
    while (dot <= grid.right - radius) {
        val next = dot + grid.spacing
        // Each dash ends midway to the next dot, and the final dash runs to grid.right, so at
        // progress 0 the dashes join into one full rule.
        val end = if (next > grid.right - radius) grid.right else (dot + next) / 2f
        val rule = Rect(start, top, end, top + height)
        val circle = Rect(dot - radius, y - radius, dot + radius, y + radius)
        // At progress 0 the mark is the rule segment and at 1 it is the dot's circle.
        val mark = lerp(rule, circle, progress)
        drawRoundRect(color, mark.topLeft, mark.size, corner)
        start = end
        dot += grid.spacing
    }
}
