/*
 * Renders a fixed-height note card in which BasicText lays out the body and stores its
 * TextLayoutResult in state, and the card's draw modifier reads that state to build paper rows.
 * Drawing is layered inside onDrawWithContent: the optional paper comes first, then the text, then
 * a surface-coloured gradient over the bottom strip. Paper appears only once the first text layout
 * has reported back, and never for plain paper.
 */
package dev.staticvar.nearleaf.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import dev.staticvar.nearleaf.designsystem.Nearleaf
import dev.staticvar.nearleaf.designsystem.NearleafGeometry
import dev.staticvar.nearleaf.designsystem.NearleafPaper

private val PREVIEW_TOP = 6.dp
private val PREVIEW_SIDE = NearleafGeometry.space16
private val PREVIEW_FADE = 30.dp
private val PREVIEW_LIFT = 4.dp
private val PreviewShape = RoundedCornerShape(14.dp)
private val PreviewShadow = Color(0x80203C2D)

/**
 * A note body preview on a paper sheet (grid and rules) with the body fading
 * out toward its bottom edge. The height is fixed at `lines` text lines plus
 * the top inset.
 */
@Composable
fun NearleafNotePreview(
    text: String,
    modifier: Modifier = Modifier,
    placeholder: Boolean = false,
    lines: Int = 3,
) {
    val colors = Nearleaf.colors
    val note = Nearleaf.note
    val style = Nearleaf.fonts.note(note.size)
    val density = LocalDensity.current
    val lineHeight = with(density) { style.lineHeight.toDp() }
    // Written by onTextLayout and read inside drawWithCache, so each new layout rebuilds the
    // cached sheet; it stays null until the first layout pass.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }

    Box(
        modifier = modifier
            .shadow(PREVIEW_LIFT, PreviewShape, spotColor = PreviewShadow, ambientColor = PreviewShadow)
            .clip(PreviewShape)
            .background(colors.surface)
            .height(lineHeight * lines + PREVIEW_TOP)
            .drawWithCache {
                val padPx = PREVIEW_TOP.toPx()
                // Null either before the text has laid out or when the paper is Plain, and in both
                // cases no paper is drawn. Rows span from 0 to the height minus the top inset,
                // because the drawing is shifted down by that inset.
                val sheet = layout
                    ?.takeIf { note.paper != NearleafPaper.Plain }
                    ?.let { Paper(it, lineHeight.toPx()) }
                    ?.rows(0f, size.height - padPx)
                // Grid spacing equals the text line height, and textLeft equals the text's start
                // padding, so the paper lines up with the text.
                val grid = PaperGrid(
                    spacing = lineHeight.toPx(),
                    textLeft = PREVIEW_SIDE.toPx(),
                    left = 0f,
                    right = size.width,
                )
                // Passed to drawPaper as a numeric switch: 1f for dotted paper and 0f otherwise.
                val dots = if (note.paper == NearleafPaper.Dots) 1f else 0f
                val fadeHeight = PREVIEW_FADE.toPx()
                // Example: on a 78dp card the fade runs from 48dp down to 78dp, ending fully
                // opaque in the surface colour.
                val veil = Brush.verticalGradient(
                    listOf(Color.Transparent, colors.surface),
                    startY = size.height - fadeHeight,
                    endY = size.height,
                )
                onDrawWithContent {
                    // Paper background under the text, shifted down by the top inset.
                    if (sheet != null) {
                        translate(top = padPx) {
                            drawPaper(sheet, grid, dots, 1f, colors)
                        }
                    }
                    drawContent()
                    // Drawn after drawContent so the gradient covers both the text and the paper.
                    drawRect(
                        brush = veil,
                        topLeft = Offset(0f, size.height - fadeHeight),
                        size = Size(size.width, fadeHeight),
                    )
                }
            },
    ) {
        BasicText(
            text = text,
            style = style.copy(color = if (placeholder) colors.muted else colors.text),
            maxLines = lines,
            overflow = TextOverflow.Clip,
            // Side inset matches the paper grid's left margin.
            modifier = Modifier.padding(start = PREVIEW_SIDE, end = PREVIEW_SIDE, top = PREVIEW_TOP),
            onTextLayout = { layout = it },
        )
    }
}
