/*
 * Draws note text on ruled or dotted paper inside a box and, when a drawing lambda is given,
 * renders it on the other half of the box with a faded centre seam. The text's layout result goes
 * into state through onTextLayout, and the drawWithCache block reads that state to build the paper
 * rows, so the lines follow the laid-out text. Inside onDrawWithContent the order is paper, then
 * the text, then the drawing and seam, then a bottom fade over all of it. Because drawing defaults
 * to an empty lambda rather than null, the text takes half the width unless null is passed.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPaper

/**
 * Used both as the text's start padding and as the paper grid's left edge, which keeps the ruling
 * aligned with the text.
 */
private val SPREAD_START = NearleafGeometry.space20
/**
 * Used both as the text's top padding and as the paper's vertical offset.
 */
private val SPREAD_TOP = NearleafGeometry.space12
/**
 * Text end padding, used only when a drawing shares the spread.
 */
private val SPREAD_FOLD_GAP = 10.dp
/**
 * Trims the seam at both its top and bottom ends.
 */
private val FOLD_INSET = NearleafGeometry.space8

/**
 * A two-page paper spread: the text sits on the first page and, when [drawing] is given, the
 * drawing is rendered on the facing page, with a faded seam between the two.
 */
@Composable
fun NearleafPaperSpread(
    text: String,
    modifier: Modifier = Modifier,
    placeholder: Boolean = false,
    drawing: (DrawScope.(Size) -> Unit)? = {},
) {
    val colors = Nearleaf.colors; val note = Nearleaf.note
    val style = Nearleaf.fonts.note(note.size)
    val density = LocalDensity.current
    val lineHeightPx = with(density) { style.lineHeight.toPx() }
    // Stays null until the first text layout, and no paper is drawn until then; the draw cache
    // reads it, so the cache is rebuilt when a new layout arrives.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }

    Box(
        modifier
            .clipToBounds()
            .background(colors.background)
            .drawWithCache {
                val top = SPREAD_TOP.toPx()
                // Null for Plain paper or before layout; the rows cover the height minus top
                // because the paper is later drawn shifted down by top.
                val rows = layout?.takeIf { note.paper != NearleafPaper.Plain }
                    ?.let { Paper(it, lineHeightPx).rows(0f, size.height - top) }
                val left = SPREAD_START.toPx()
                val grid = PaperGrid(lineHeightPx, left, 0f, size.width)
                // Passed to drawPaper as 1f only for Dots paper.
                val dots = if (note.paper == NearleafPaper.Dots) 1f else 0f
                val half = size.width / 2f
                // With width 400, half is 200, so the drawing starts at x 200 in LTR and at 0 in
                // RTL, the side opposite the start-aligned text.
                val facingPageX = if (layoutDirection == LayoutDirection.Rtl) 0f else half
                // Fades the lower part of the spread into the background.
                val bottomFade = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, colors.background),
                    startY = size.height * .76f,
                    endY = size.height * .97f,
                )
                onDrawWithContent {
                    if (rows != null) {
                        translate(top = top) { drawPaper(rows, grid, dots, 1f, colors) }
                    }
                    drawContent()
                    // Draw on the facing page only, clipped to it, and restore the canvas and
                    // draw size afterwards.
                    drawing?.let {
                        // Restored afterwards so that any size the lambda leaves in drawContext
                        // doesn't reach the seam and fade drawn next.
                        val savedSize = drawContext.size
                        try {
                            drawContext.canvas.save()
                            try {
                                // Keeps the drawing from spilling onto the text page.
                                drawContext.transform.clipRect(
                                    facingPageX,
                                    0f,
                                    facingPageX + half,
                                    size.height,
                                )
                                drawContext.transform.translate(left = facingPageX)
                                try {
                                    // The lambda draws from its own page origin and gets the page
                                    // size, e.g. 200 by the full height.
                                    it(Size(half, size.height))
                                } finally {
                                    drawContext.transform.translate(left = -facingPageX)
                                }
                            } finally {
                                drawContext.canvas.restore()
                            }
                        } finally {
                            drawContext.size = savedSize
                        }
                        // Centre seam between the pages, faded out towards both ends.
                        val edge = FOLD_INSET.toPx()
                        val seam = NearleafGeometry.stroke.toPx()
                        // Centred on the fold, so a stroke of 2 on width 400 starts at x 199; the
                        // gradient fades the first and last 18% of its length.
                        drawRect(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                .18f to colors.border,
                                .82f to colors.border,
                                1f to Color.Transparent,
                                startY = edge,
                                endY = size.height - edge,
                            ),
                            Offset((size.width - seam) / 2f, edge),
                            Size(seam, size.height - edge * 2f),
                        )
                    }
                    // Drawn last, so it covers paper, text and drawing alike, fully opaque below
                    // 97% of the height.
                    drawRect(bottomFade)
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Limited to half the width when a drawing is present, with the narrower fold gap as end
        // padding; each new layout updates the state used for the paper rows.
        BasicText(
            text,
            Modifier.fillMaxWidth(if (drawing != null) .5f else 1f).padding(
                start = SPREAD_START,
                top = SPREAD_TOP,
                end = if (drawing != null) SPREAD_FOLD_GAP else SPREAD_START,
            ),
            style.copy(color = if (placeholder) colors.muted else colors.text),
            onTextLayout = { layout = it },
            overflow = TextOverflow.Clip,
        )
    }
}
